/*
 * True when an element equals value; a null array gives false.
 */
package com.solsavio.game.sdk.utils;

import java.util.Arrays;

public class GRArrays {
	public static boolean contain(String[] arr, String value) {
		return arr != null && Arrays.asList(arr).contains(value);
	}
}
