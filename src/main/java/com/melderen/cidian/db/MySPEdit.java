/*
 * The app's settings and flags in one SharedPreferences file. Defaults: day mode, not pro, first
 * use, version-4 flag set, font size 20, app font.
 */
package com.melderen.cidian.db;

import android.content.Context;
import android.content.SharedPreferences;

public class MySPEdit {
    private final SharedPreferences sp;

    private MySPEdit(Context context) {
        sp = context.getApplicationContext().getSharedPreferences("cidian_settings", Context.MODE_PRIVATE);
    }

    /**
     * Android keeps one SharedPreferences per file name, so every instance reads and writes the
     * same values.
     */
    public static MySPEdit getInstance(Context context) {
        return new MySPEdit(context);
    }

    public boolean getIsDayMode() {
        return sp.getBoolean("isDayMode", true);
    }

    public void setIsDayMode(boolean isDayMode) {
        sp.edit().putBoolean("isDayMode", isDayMode).apply();
    }

    public boolean getProState() {
        return sp.getBoolean("proState", false);
    }

    public void setProState(boolean proState) {
        sp.edit().putBoolean("proState", proState).apply();
    }

    public boolean getIsFirstUse() {
        return sp.getBoolean("isFirstUse", true);
    }

    public void setIsFirstUse(boolean isFirstUse) {
        sp.edit().putBoolean("isFirstUse", isFirstUse).apply();
    }

    public boolean getIsVersion4() {
        return sp.getBoolean("isVersion4", true);
    }

    public void setIsVersion4(boolean isVersion4) {
        sp.edit().putBoolean("isVersion4", isVersion4).apply();
    }

    public int getFontSize() {
        return sp.getInt("fontSize", 20);
    }

    public void setFontSize(int fontSize) {
        sp.edit().putInt("fontSize", fontSize).apply();
    }

    public boolean isAppFont() {
        return sp.getBoolean("isAppFont", true);
    }

    public void setIsAppFont(boolean isAppFont) {
        sp.edit().putBoolean("isAppFont", isAppFont).apply();
    }
}
