/*
 * Shows short toasts through one custom layout, whose message view is inflated once, when the
 * class loads, from the application context. show skips the call when the context is null, the app
 * is in the background or the message is empty. Otherwise it creates the shared Toast and Handler
 * on first use and posts the display 50 ms later. Success and error toasts share the same view.
 */
package com.velvafen.framework.utils;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velvafen.framework.CommonApplication;
import com.velvafen.framework.R;

public class ToastUtils {

    private static final int TYPE_CODE_SUCCESS = 1;
    private static final int TYPE_CODE_ERROR = 2;
    private static Toast toast;
    /**
     * These static fields are set up on first use of the class, so CommonApplication's instance
     * must already exist by then.
     */
    private static Context context = CommonApplication.getInstance();
    private static LayoutInflater inflater = LayoutInflater
            .from(context);
    private static View myToastView = inflater.inflate(
            R.layout.layout_for_toast, null);
    private static TextView msgView = (TextView) myToastView
            .findViewById(R.id.tv_message);
    private static final int COLOR_SUCCESS = context.getResources().getColor(R.color.black);
    private static Handler handler;
    private static final int DEFAULT_TIME_DELAY = 50;

    public static void toast(int msg) {
        toast(CommonApplication.getInstance().getString(msg));
    }

    /**
     * 正确的Toast
     */
    public static void toast(String msg) {
        if (show(TYPE_CODE_SUCCESS, msg)) {
            // The 30-pixel bottom margin is applied right after scheduling, so it is in place
            // before the delayed runnable shows the toast.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 0, 0, 30);
            msgView.setLayoutParams(layoutParams);


        }
    }

    /**
     * 错误提示Toast
     */
    public static void toastError(String msg) {
        show(TYPE_CODE_ERROR, msg);
    }

    private static boolean show(final int typeCode, final String msg) {
        if (context == null || SystemUtils.isBackground(context) || StringUtils.isEmpty(msg)) {
            return false;
        }

        if (toast == null) {
            toast = new Toast(context);
        }

        if (handler == null) {
            // Bound to the looper of the thread that first calls show, and later toasts are posted
            // to that thread.
            handler = new Handler();
        }

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                int color;
                switch(typeCode){
                    case TYPE_CODE_SUCCESS:
                        color = COLOR_SUCCESS;
                        break;
                }



                // Each runnable sets the text it captured, so two calls in quick succession show
                // their messages in turn on the same Toast.
                msgView.setText(msg);
                toast.setView(myToastView);
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.show();
            }
        }, DEFAULT_TIME_DELAY);
        return true;
    }


    /**
     * Nulls the shared Toast, so the next show creates a new one.
     */
    private static void cancelToast() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }
}
