package com.velvafen.framework.widget.svprogresshud;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.velvafen.framework.R;

/**
 * A spinner with a status line, centred over the activity's content. While it shows, the content
 * below takes no touches.
 */
public class SVProgressHUD {

    private final Context mContext;
    private final View mRootView;
    private final TextView mStatusView;

    /**
     * @param context an Activity: the HUD is laid over its content view
     */
    public SVProgressHUD(Context context) {
        mContext = context;
        mRootView = LayoutInflater.from(context).inflate(R.layout.fw_svprogresshud, null);
        mStatusView = (TextView) mRootView.findViewById(R.id.fw_hud_status);
    }

    /**
     * Shows the HUD with the given status, or changes the status of the HUD already shown.
     */
    public void showWithStatus(String status) {
        mStatusView.setText(status);
        if (isShowing()) {
            return;
        }
        ViewGroup decorContent = (ViewGroup) ((Activity) mContext).getWindow().getDecorView()
                .findViewById(android.R.id.content);
        decorContent.addView(mRootView);
        ((ViewGroup) mRootView).getChildAt(0).startAnimation(AnimationUtils.loadAnimation(mContext,
                SVProgressHUDAnimateUtil.getAnimationResource(Gravity.CENTER, true)));
    }

    public boolean isShowing() {
        return mRootView.getParent() != null;
    }

    /**
     * Removes the HUD at once, without an animation.
     */
    public void dismissImmediately() {
        ((ViewGroup) mRootView.getParent()).removeView(mRootView);
    }
}
