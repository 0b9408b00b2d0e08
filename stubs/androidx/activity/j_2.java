// Stand-in for the edge-to-edge helper the original build generated into androidx.activity (not in the served jars).
package androidx.activity;

import android.view.WindowManager;

public final class j_2 {
    /** Lets the window lay out into the display cutout on its short edges. */
    public static void w(WindowManager.LayoutParams params) {
        params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
    }
}
