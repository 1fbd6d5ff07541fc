package com.solsavio.mobile.utils;

/**
 * The gamesdk string helper under this package, with no members added.
 */
public class StringHelper extends com.solsavio.gamesdk.net.utilss.StringHelper {
}
