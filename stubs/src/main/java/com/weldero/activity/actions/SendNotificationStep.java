package com.weldero.activity.actions;

/** Stand-in for the backend server: the class of its built-in "send notification" activity step. */
public class SendNotificationStep {
}
