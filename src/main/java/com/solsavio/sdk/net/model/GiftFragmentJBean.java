package com.solsavio.sdk.net.model;

/**
 * The gamesdk gift list bean under this package, with no members added.
 */
public class GiftFragmentJBean extends com.solsavio.gamesdk.net.model.GiftFragmentJBean {
}
