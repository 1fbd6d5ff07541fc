package com.solsavio.sdk.net;

/**
 * The gamesdk HTTP utility under this package, with no members added.
 */
public class HttpUtility extends com.solsavio.gamesdk.net.net.HttpUtility {
}
