/*
 * Maps a Configuration.orientation int to ScreenOrientation. Any value other than portrait or
 * landscape gives null, so callers must handle a missing orientation.
 */
package cn.jiguang.model2;

import android.content.res.Configuration;

public class OrientationHelper {

    // The orientation of a Configuration.orientation value; null when undefined
    public static ScreenOrientation fromConfiguration(int orientation) {
        switch (orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                return ScreenOrientation.PORTRAIT;
            case Configuration.ORIENTATION_LANDSCAPE:
                return ScreenOrientation.LANDSCAPE;
            default:
                return null;
        }
    }
}
