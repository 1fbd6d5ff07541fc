package com.solsavio.mobile.utils;

/**
 * The gamesdk thread manager under this package, with no members added.
 */
public class SolsaVioThreadManager extends com.solsavio.gamesdk.utils.SolsaVioThreadManager {
}
