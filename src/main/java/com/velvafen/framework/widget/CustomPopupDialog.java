package com.velvafen.framework.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;

/**
 * A dialog holding the given layout; it shows as soon as it is built.
 */
public class CustomPopupDialog extends Dialog {

    /**
     * @param cancelable whether the back key and a touch outside close it
     */
    public CustomPopupDialog(Context context, int layoutRes, boolean cancelable) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layoutRes);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCancelable(cancelable);
        show();
    }

    public View getViewById(int id) {
        return findViewById(id);
    }
}
