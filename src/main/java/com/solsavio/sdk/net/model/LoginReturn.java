package com.solsavio.sdk.net.model;

/**
 * The gamesdk login return bean under this package, with no members added.
 */
public class LoginReturn extends com.solsavio.gamesdk.net.model.LoginReturn {
}
