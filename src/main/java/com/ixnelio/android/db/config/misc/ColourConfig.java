/*
 * Turns a colour config object into a parsed colour, a lighter companion colour and a white-text
 * flag, all fixed at construction.
 */
package com.ixnelio.android.db.config.misc;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.ixnelio.android.db.config.BaseConfig;

import org.json.JSONObject;

public final class ColourConfig {

    private final static String COLOUR = "colour";
    private final static String WHITE_TEXT = "whiteText";

    private final String mColourHEX;
    private final int mColour;
    private final int mAltColour;
    private final boolean mWhiteText;

    public ColourConfig(final JSONObject configObject) {
        this.mColourHEX = BaseConfig.optString(configObject, COLOUR);
        // Color.parseColor throws IllegalArgumentException on a string it cannot parse, so a bad
        // "colour" value makes construction fail.
        this.mColour = Color.parseColor(this.mColourHEX);
        this.mAltColour = lighten(this.mColour);
        // White text is assumed unless the config sets "whiteText" to false.
        this.mWhiteText = configObject.optBoolean(WHITE_TEXT, true);
    }

    public final Drawable getAdBarColour() {
        return new ColorDrawable(this.mColour);
    }

    public final int getAltColour() {
        return this.mAltColour;
    }

    public final int getColour() {
        return this.mColour;
    }

    public final String getColourHEX() {
        return this.mColourHEX;
    }

    public int getTitleBarColour() {
        return this.mColour;
    }

    public final boolean isWhiteText() {
        return this.mWhiteText;
    }

    private static int lighten(final int col) {
        final float[] hsv = new float[3];
        Color.colorToHSV(col, hsv);
        // Brightness is scaled by 1.2 and Color.HSVToColor pins it to at most 1. So 0.5 becomes
        // 0.6, while 0.9 would become 1.08 and ends at 1, which means already bright colours
        // barely change. The result is opaque.
        hsv[2] *= 1.20;
        return Color.HSVToColor(hsv);
    }
}
