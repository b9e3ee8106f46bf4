/*
 * Adds nothing to GenericForwardAction, so all of its behaviour is inherited from it.
 */
package com.eldanex.web.preference.action;

import com.eldanex.web.common.action.GenericForwardAction;

public class PreferenceTemplateUserGroupHierarchyItemsAction extends GenericForwardAction {}
