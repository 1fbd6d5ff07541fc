package com.solsavio.gamesdk.net.model;

/** The reply to the heepay WeChat upload; nothing reads its fields. */
public class HeepayInfo extends CommenHttpResult {
}
