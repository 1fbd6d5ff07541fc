/*
 * Empty result type for GRSDKListener.onPayResult; it carries no data.
 */
package com.solsavio.game.sdk;

public class GRPayResult {
}
