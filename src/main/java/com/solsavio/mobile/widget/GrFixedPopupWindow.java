package com.solsavio.mobile.widget;

/**
 * The gamesdk fixed popup window under this package, with no members added.
 */
public class GrFixedPopupWindow extends com.solsavio.gamesdk.widget.GrFixedPopupWindow {
}
