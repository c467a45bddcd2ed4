/*
 * Reads the app's assets: story texts, the distinction JSON files and images.
 */
package com.melderen.cidian.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class AssetsUtil {

    /**
     * A text asset as UTF-8, or "" when there is none.
     */
    public static String readText(Context context, String path) {
        try (InputStream in = context.getAssets().open(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toString(StandardCharsets.UTF_8.name());
        } catch (IOException e) {
            return "";
        }
    }

    public static String getChengYuGuShi(Context context, String file) {
        return readText(context, file);
    }

    /**
     * The distinction named in an idiom's bianshi field, from assets/bianshi/NAME.json.
     */
    public static String getBianshi(Context context, String name) {
        return readText(context, "bianshi/" + name + ".json");
    }

    public static Bitmap getImageFromAssetsFile(Context context, String path) {
        try (InputStream in = context.getAssets().open(path)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }
}
