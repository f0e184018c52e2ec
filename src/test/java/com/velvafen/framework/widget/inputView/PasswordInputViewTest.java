/*
 * Checks that PasswordInputView filters text set into it: non-digits are dropped and only the
 * first six digits remain, so "12a34567" becomes "123456".
 */
package com.velvafen.framework.widget.inputView;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PasswordInputViewTest {

    @Test
    public void keepsOnlyTheFirstSixDigits() {
        PasswordInputView view = new PasswordInputView(RuntimeEnvironment.getApplication());
        view.setText("12a34567");
        assertEquals("123456", view.getText().toString());
    }
}
