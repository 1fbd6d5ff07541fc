package com.solsavio.sdk.net.model;

/**
 * The gamesdk Heepay info bean under this package, with no members added.
 */
public class HeepayInfo extends com.solsavio.gamesdk.net.model.HeepayInfo {
}
