/*
 * Adds nothing to the gamesdk NetUtils class; it only makes it available under this package's
 * name.
 */
package com.solsavio.statistics.util;

public class NetUtils extends com.solsavio.gamesdk.statistics.util.NetUtils {
}
