package com.solsavio.sdk.net;

/**
 * The gamesdk request callback under this package, with no members added.
 */
public interface GrRequestCallback extends com.solsavio.gamesdk.net.GrRequestCallback {
}
