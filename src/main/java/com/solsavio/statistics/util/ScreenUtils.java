/*
 * Adds nothing to the gamesdk ScreenUtils class; it only makes it available under this package's
 * name.
 */
package com.solsavio.statistics.util;

public class ScreenUtils extends com.solsavio.gamesdk.statistics.util.ScreenUtils {
}
