/*
 * Treats null, empty and whitespace-only text alike as blank.
 */
package com.solsavio.gamesdk.net.utilss;

public class StringHelper {
	public static boolean isBlank(String text) {
		return text == null || text.trim().isEmpty();
	}
}
