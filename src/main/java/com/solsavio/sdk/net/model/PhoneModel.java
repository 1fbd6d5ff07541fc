package com.solsavio.sdk.net.model;

/**
 * The gamesdk phone model under this package, with no members added.
 */
public class PhoneModel extends com.solsavio.gamesdk.net.model.PhoneModel {
}
