package com.solsavio.gamesdk.widget;

import android.widget.PopupWindow;

/** The popup window the float button and overlays are shown in. */
public class GrFixedPopupWindow extends PopupWindow {
}
