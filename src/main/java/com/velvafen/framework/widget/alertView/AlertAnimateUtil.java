/*
 * Maps an alert's gravity and direction to an animation resource: bottom slides in or out, center
 * fades in or out. Any other gravity, or an SDK older than HONEYCOMB_MR1, gives INVALID (-1), so
 * callers must check for -1 before using the id.
 */
package com.velvafen.framework.widget.alertView;

import android.os.Build;
import android.view.Gravity;

import com.velvafen.framework.R;
import com.velvafen.framework.utils.SystemUtils;

public class AlertAnimateUtil {
    private static final int INVALID = -1;

    static int getAnimationResource(int gravity, boolean isInAnimation) {
        int animationResource = INVALID;

        if (SystemUtils.getSDKVersion() >= Build.VERSION_CODES.HONEYCOMB_MR1) {

            // Gravity is matched exactly, so a combined value such as BOTTOM with
            // CENTER_HORIZONTAL falls through to INVALID.
            switch (gravity) {
                case Gravity.BOTTOM:
                    animationResource = isInAnimation ? R.anim.slide_in_bottom
                            : R.anim.slide_out_bottom;
                    break;
                case Gravity.CENTER:
                    animationResource = isInAnimation ? R.anim.fade_in_center
                            : R.anim.fade_out_center;
                    break;
            }
        }

        return animationResource;
    }

}
