package com.luck.picture.lib.utils;

import android.content.Context;
import android.content.res.Configuration;

/**
 * STAND-IN for pictureselector's UiModeUtil, which the served pictureselector v3.11.1 lacks: tells
 * whether the context shows the night (dark) theme.
 */
public class UiModeUtil {

    public static boolean isDarkMode(Context context) {
        return (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }
}
