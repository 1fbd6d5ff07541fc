package com.solsavio.sdk.net.model;

/**
 * The gamesdk login info bean under this package, with no members added.
 */
public class LoginInfo extends com.solsavio.gamesdk.net.model.LoginInfo {
}
