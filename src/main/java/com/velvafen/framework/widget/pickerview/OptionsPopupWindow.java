/*
 * Shows a single WheelView from the fw_options_popup layout as a full-width popup with cancel and
 * confirm buttons. setPicker gives the wheel its list of strings, and the popup itself listens to
 * both buttons. On confirm it passes the wheel's current index to the listener as the first of
 * three values. Either button closes the popup.
 */
package com.velvafen.framework.widget.pickerview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.velvafen.framework.R;
import com.velvafen.framework.widget.pickerview.lib.ArrayWheelAdapter;
import com.velvafen.framework.widget.pickerview.lib.WheelView;

import java.util.ArrayList;

/**
 * A popup with one wheel of options, a cancel and a confirm button. Confirm reports the wheel's
 * position; with no options set there is nothing to report.
 */
public class OptionsPopupWindow extends PopupWindow implements View.OnClickListener {

    private final WheelView mWheel;
    private OnOptionsSelectListener mListener;

    public OptionsPopupWindow(Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.fw_options_popup, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable together with outside touchable lets a tap outside the popup close it, and the
        // transparent background drawable is what PopupWindow needs to handle that outside touch.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mWheel = (WheelView) view.findViewById(R.id.fw_options_wheel);
        view.findViewById(R.id.fw_options_cancel).setOnClickListener(this);
        view.findViewById(R.id.fw_options_confirm).setOnClickListener(this);
    }

    public void setPicker(ArrayList<String> options) {
        // ArrayWheelAdapter keeps this list itself, so later changes to it show up in the wheel.
        mWheel.setAdapter(new ArrayWheelAdapter(options));
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Nothing is reported without a listener or before setPicker has given the wheel an
        // adapter; the popup still closes.
        if (v.getId() == R.id.fw_options_confirm && mListener != null && mWheel.getAdapter() != null) {
            // The second and third values are always 0, since only one wheel exists.
            mListener.onOptionsSelect(mWheel.getCurrentItem(), 0, 0);
        }
        dismiss();
    }

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }
}
