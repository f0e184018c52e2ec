// Stand-in for AMap's com.amap.api.maps.model.animation.Animation: a marker animation, never played (nothing is drawn).
package com.amap.api.maps.model.animation;

import android.view.animation.Interpolator;

public abstract class Animation {
    public void setInterpolator(Interpolator interpolator) {
    }

    public void setDuration(long duration) {
    }
}
