/*
 * Chooses the progress HUD's enter or exit animation resource from its gravity. Bottom and top
 * slide from that edge, and center fades. Any other gravity, or an SDK older than HONEYCOMB_MR1,
 * gives INVALID (-1), which callers must treat as no animation. For example, gravity TOP with
 * isInAnimation false yields svslide_out_top.
 */
package com.velvafen.framework.widget.svprogresshud;

import android.os.Build;
import android.view.Gravity;

import com.velvafen.framework.R;
import com.velvafen.framework.utils.SystemUtils;

public class SVProgressHUDAnimateUtil {
    private static final int INVALID = -1;

    static int getAnimationResource(int gravity, boolean isInAnimation) {
        int animationResource = INVALID;

        if (SystemUtils.getSDKVersion() >= Build.VERSION_CODES.HONEYCOMB_MR1) {

            // Gravity is matched exactly, so a combined value such as TOP with CENTER_HORIZONTAL
            // matches no case and returns INVALID.
            switch (gravity) {
                case Gravity.BOTTOM:
                    animationResource = isInAnimation ? R.anim.svslide_in_bottom : R.anim.svslide_out_bottom;
                    break;
                case Gravity.TOP:
                    animationResource = isInAnimation ? R.anim.svslide_in_top : R.anim.svslide_out_top;
                    break;
                case Gravity.CENTER:
                    animationResource = isInAnimation ? R.anim.svfade_in_center : R.anim.svfade_out_center;
                    break;
            }
        }

        return animationResource;
    }

}
