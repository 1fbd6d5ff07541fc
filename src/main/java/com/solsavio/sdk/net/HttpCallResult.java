package com.solsavio.sdk.net;

/**
 * The gamesdk HTTP result under this package, with no members added.
 */
public class HttpCallResult extends com.solsavio.gamesdk.net.net.HttpCallResult {
}
