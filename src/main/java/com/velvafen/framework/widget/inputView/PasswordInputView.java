/*
 * An EditText for a six-digit number that draws its own look. The constructor sets a numeric
 * password input type, filters input to the digits 0 to 9 with a maximum of six characters, hides
 * the cursor and sets the box background and paints. onDraw then splits the width into six equal
 * boxes and draws one dot per character held, leaving the characters themselves undrawn.
 */
package com.velvafen.framework.widget.inputView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.widget.EditText;

import com.velvafen.framework.R;

/**
 * Entry for a six-digit trade password: six boxes, a dot in each box that holds a digit. Input is
 * kept to digits and cut at six.
 */
public class PasswordInputView extends EditText {

    private static final int LENGTH = 6;

    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PasswordInputView(Context context) {
        this(context, null);
    }

    public PasswordInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // Filters apply to typed and pasted text alike, so the text never holds anything other
        // than digits and never more than six.
        setFilters(new InputFilter[]{DigitsKeyListener.getInstance("0123456789"), new InputFilter.LengthFilter(LENGTH)});
        setCursorVisible(false);
        setBackgroundResource(R.drawable.fw_password_box);
        // The 48dp minimum height is truncated rather than rounded, unlike the dip helpers
        // elsewhere.
        setMinimumHeight((int) (48 * getResources().getDisplayMetrics().density));
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        mBorderPaint.setColor(getResources().getColor(R.color.fw_line));
        mDotPaint.setColor(getResources().getColor(R.color.fw_text_dark));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // super.onDraw is not called, so the digits themselves never appear; only the dots below
        // show how many there are.
        float width = getWidth();
        float height = getHeight();
        float box = width / LENGTH;
        // Five dividers split the view into six boxes; for example, a width of 600 gives boxes 100
        // wide with lines at 100, 200, 300, 400 and 500.
        for (int i = 1; i < LENGTH; i++) {
            canvas.drawLine(box * i, 0, box * i, height, mBorderPaint);
        }
        // The dot scales with the smaller side of a box: with boxes 100 wide and a height of 96,
        // the radius is 96 / 8 = 12.
        float radius = Math.min(box, height) / 8;
        for (int i = 0; i < length(); i++) {
            // Dots fill boxes from the left, with the first centred at x = 50 in the 600-wide
            // example.
            canvas.drawCircle(box * i + box / 2, height / 2, radius, mDotPaint);
        }
    }
}
