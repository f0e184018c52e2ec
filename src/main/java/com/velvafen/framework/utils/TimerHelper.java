package com.velvafen.framework.utils;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Countdown on a "send code" button: start() disables it and counts 60 seconds down on its text;
 * when the time is up, or on finish(), it shows the message text and colour again and can be
 * clicked.
 */
public class TimerHelper {

    private static final int SECONDS = 60;

    private final TextView mTextView;

    /**
     * Colour of the view while counting, as it was when the helper was made.
     */
    private final int mCountTextColor;

    private String mMessageText;

    private int mMessageTextColor;

    private CountDownTimer mTimer;

    public TimerHelper(TextView textView) {
        mTextView = textView;
        mCountTextColor = textView.getCurrentTextColor();
        mMessageText = textView.getText().toString();
        mMessageTextColor = mCountTextColor;
    }

    public void setMessageText(String text) {
        mMessageText = text;
        mTextView.setText(text);
    }

    /**
     * @param color e.g. "#ffd53734"
     */
    public void setMessageTextColor(String color) {
        mMessageTextColor = Color.parseColor(color);
        mTextView.setTextColor(mMessageTextColor);
    }

    public void start() {
        clear();
        mTextView.setEnabled(false);
        mTextView.setTextColor(mCountTextColor);
        mTimer = new CountDownTimer(SECONDS * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mTextView.setText((millisUntilFinished + 999) / 1000 + "秒后重发");
            }

            @Override
            public void onFinish() {
                finish();
            }
        }.start();
    }

    public void finish() {
        clear();
        mTextView.setEnabled(true);
        mTextView.setText(mMessageText);
        mTextView.setTextColor(mMessageTextColor);
    }

    /**
     * Stops the countdown, leaving the view as it is.
     */
    public void clear() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }
}
