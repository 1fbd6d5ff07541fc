package com.solsavio.sdk.net.context;

/**
 * The gamesdk application context under this package, with no members added.
 */
public class ApplicationContext extends com.solsavio.gamesdk.net.context.ApplicationContext {
}
