/*
 * Adds nothing to the gamesdk CommonFunctionUtils; callers use its inherited static helpers.
 */
package com.solsavio.mobile.base;

public class CommonFunctionUtils extends com.solsavio.gamesdk.base.CommonFunctionUtils {
}
