package com.solsavio.sdk.net.model;

/**
 * The gamesdk coin info bean under this package, with no members added.
 */
public class CoinInfo extends com.solsavio.gamesdk.net.model.CoinInfo {
}
