package app.chat.room.util;

import android.graphics.Color;
import android.text.TextUtils;

import androidx.annotation.ColorRes;

import app.core.ui.context.AppContextHolder;

import java.util.HashMap;
import java.util.Map;

/**
 * Caches parsed color strings. The plain HashMap has no locking, so use it from one thread.
 */
public class ColorCache {
    public static ColorCache INSTANCE = new ColorCache();
    public Map<String, Integer> colorMap;

    public ColorCache() {
        this.colorMap = new HashMap<>();
    }

    public static ColorCache getInstance() {
        return INSTANCE;
    }

    public int parseColorOrRes(String colorString, @ColorRes int colorRes) {
        // With neither a string nor a resource, the result is red.
        if (TextUtils.isEmpty(colorString) && colorRes == 0) {
            return Color.RED;
        }

        Integer iColor = null;

        if (!TextUtils.isEmpty(colorString)) {
            iColor = colorMap.get(colorString);
            if (iColor == null) {
                try {
                    iColor = Color.parseColor(colorString);
                    // Only successful parses are cached. A bad string is parsed again on every
                    // call and falls back to the resource, or to red when colorRes is 0.
                    colorMap.put(colorString, iColor);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return iColor != null ? iColor : (colorRes == 0 ? Color.RED : AppContextHolder.getContext().getResources().getColor(colorRes));
    }
}
