package com.solsavio.sdk.net.model;

/**
 * The gamesdk recharge web bean under this package, with no members added.
 */
public class RechargeWebJavaBean extends com.solsavio.gamesdk.net.model.RechargeWebJavaBean {
}
