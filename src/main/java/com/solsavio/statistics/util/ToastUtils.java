/*
 * Adds nothing to the gamesdk ToastUtils class; it only makes it available under this package's
 * name.
 */
package com.solsavio.statistics.util;

public class ToastUtils extends com.solsavio.gamesdk.statistics.util.ToastUtils {
}
