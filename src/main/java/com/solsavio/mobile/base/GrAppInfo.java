/*
 * Adds nothing to the gamesdk GrAppInfo; it only names it here.
 */
package com.solsavio.mobile.base;

public class GrAppInfo extends com.solsavio.gamesdk.base.GrAppInfo {
}
