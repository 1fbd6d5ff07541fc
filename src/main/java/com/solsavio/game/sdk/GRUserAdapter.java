/*
 * Base for the channel user plugin; GRPluginFactory needs a public (Activity) constructor, and
 * SolsavioUser forwards calls to it.
 */
package com.solsavio.game.sdk;

/** The channel's user plugin (plugin type 1). */
public abstract class GRUserAdapter {
	public abstract boolean isSupportMethod(String methodName);

	public abstract void login();

	public abstract void logout();

	public abstract void exit();

	public abstract void submitExtraData(GRUserExtraData extraData);
}
