/*
 * Adds nothing to the gamesdk GrRUtil class; it only makes it available under this package's name.
 */
package com.solsavio.statistics.util;

public class GrRUtil extends com.solsavio.gamesdk.statistics.util.GrRUtil {
}
