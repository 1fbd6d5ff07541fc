/*
 * Adds nothing to the gamesdk MD5 class; it only makes it available under this package's name.
 */
package com.solsavio.sdk.net.utilss;

public class MD5 extends com.solsavio.gamesdk.net.utilss.MD5 {
}
