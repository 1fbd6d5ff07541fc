/*
 * Holds string constants: the resource names of the age-warning image id and its layout, and two
 * manifest metadata keys, of which TOUTIAO_AID is read as an integer by
 * SolsavioTouTiaoApplication.
 */
package com.gr.sdk;

public class Constant {
    /**
     * id
     */
    public static final class id {
        public static final String gr_img_age_warnwindows = "gr_img_age_warnwindows";
    }

    /**
     * 佈局
     */
    public static final class layout {
        public static final String gr_age_warnwindow = "gr_age_warnwindow";
    }

    public static final String SOLSAVIO_TOUTIAO_IS_OPEN = "SOLSAVIO_TOUTIAO_IS_OPEN";
    public static final String TOUTIAO_AID = "TOUTIAO_AID";// aid
}
