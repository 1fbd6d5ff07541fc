/*
 * Adds nothing to the gamesdk JsonUtility class; it only makes it available under this package's
 * name.
 */
package com.solsavio.sdk.net.utilss.json;

public class JsonUtility extends com.solsavio.gamesdk.net.utilss.json.JsonUtility {
}
