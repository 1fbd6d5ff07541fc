/*
 * Adds nothing to the gamesdk ReflectionUtils class; it only makes it available under this
 * package's name.
 */
package com.solsavio.sdk.net.utilss.reflection;

public class ReflectionUtils extends com.solsavio.gamesdk.net.utilss.reflection.ReflectionUtils {
}
