/*
 * Display density helpers.
 */
package com.melderen.cidian.utils;

import android.content.Context;
import android.util.TypedValue;

/**
 * Each instance keeps one density factor, read from the display metrics when it is built, for
 * example 2.0 on an xhdpi screen.
 */
public class DensityUtil {
    private final float scale;

    private DensityUtil(Context context) {
        scale = context.getResources().getDisplayMetrics().density;
    }

    /**
     * Each call builds a new instance rather than returning a shared one.
     */
    public static DensityUtil getInstance(Context context) {
        return new DensityUtil(context);
    }

    public float getScale() {
        return scale;
    }

    /**
     * Reads the metrics on every call, so 10 dip at density 2.0 gives 20 px.
     */
    public static float dipToPixels(Context context, float dip) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, context.getResources().getDisplayMetrics());
    }
}
