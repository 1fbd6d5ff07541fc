package com.solsavio.sdk.net.model;

/**
 * The gamesdk fast-register result under this package, with no members added.
 */
public class FastRegResult extends com.solsavio.gamesdk.net.model.FastRegResult {
}
