package com.ly.child.account;

/**
 * Result of a successful sign-in, handed to AccountManager.onLoginSuccess.
 */
public class LoginInfo {
}
