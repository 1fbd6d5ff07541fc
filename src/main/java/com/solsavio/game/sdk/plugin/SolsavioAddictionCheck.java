/*
 * A lazily created singleton wraps the plugin object that the plugin factory returns for code 9,
 * and forwards tip display, pause and start calls to it. init must run first: until it stores a
 * non-null plugin, every forwarding method does nothing and start returns false.
 */
package com.solsavio.game.sdk.plugin;

import android.app.Activity;
import android.util.Log;

import com.solsavio.game.sdk.GRAddictionCheck;
import com.solsavio.game.sdk.GRPluginFactory;

public class SolsavioAddictionCheck
{
  /**
   * Created on the first getInstance call, with no locking.
   */
  private static SolsavioAddictionCheck instance;
  private GRAddictionCheck addictionCheckPlugin;

  private SolsavioAddictionCheck() {}

  public static SolsavioAddictionCheck getInstance()
  {
    if (instance == null) {
      instance = new SolsavioAddictionCheck();
    }
    return instance;
  }

  public void ageWarnTipsDismiss(Activity ctx) {
    if (this.addictionCheckPlugin != null)
      this.addictionCheckPlugin.ageWarnTipsDismiss(ctx);
  }

  public void ageWarnTipsShow(Activity ctx)
  {
    if (this.addictionCheckPlugin != null)
      this.addictionCheckPlugin.ageWarnTipsShow(ctx);
  }

  public void init()
  {
    // Calling init again replaces the plugin; a null result makes every method below a no-op.
    this.addictionCheckPlugin = (GRAddictionCheck) GRPluginFactory.getInstance().initPlugin(9);
    Log.e("solsavio", "addictionCheckPlugin init : " + this.addictionCheckPlugin);
  }

  public void pause() {
    if (this.addictionCheckPlugin != null)
      this.addictionCheckPlugin.pause();
  }

  public boolean start(Activity ctx, int type)
  {
    com.solsavio.mobile.log.Log.e("start() addictionCheckPlugin : " + this.addictionCheckPlugin);
    if (this.addictionCheckPlugin == null) return false;
    return this.addictionCheckPlugin.start(ctx, type);
  }
}
