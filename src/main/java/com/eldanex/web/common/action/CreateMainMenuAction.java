/*
 * Inherits execute unchanged, so every run returns the "success" result.
 */
package com.eldanex.web.common.action;

public class CreateMainMenuAction extends GenericForwardAction
{
}
