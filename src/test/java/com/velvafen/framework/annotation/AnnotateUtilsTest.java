/*
 * Checks that AnnotateUtils.initBindView fills @BindView fields by view id, including a private
 * field declared in a superclass of the object passed in. It also checks that click = true makes
 * that object the view's click listener. The views are built by hand in a LinearLayout with ids 1
 * and 2, matching the annotations.
 */
package com.velvafen.framework.annotation;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AnnotateUtilsTest {

    /**
     * Implements OnClickListener so it can act as the listener for fields marked click = true.
     * clicked records the last view clicked.
     */
    static class Base implements View.OnClickListener {
        View clicked;

        @BindView(id = 1, click = true)
        private TextView title;

        @Override
        public void onClick(View v) {
            clicked = v;
        }
    }

    static class Delegate extends Base {
        @BindView(id = 2)
        private TextView plain;
    }

    @Test
    public void bindsPrivateFieldsAndClicks() {
        LinearLayout root = new LinearLayout(RuntimeEnvironment.getApplication());
        TextView title = new TextView(root.getContext());
        title.setId(1);
        TextView plain = new TextView(root.getContext());
        plain.setId(2);
        root.addView(title);
        root.addView(plain);
        Delegate delegate = new Delegate();

        AnnotateUtils.initBindView(delegate, root);

        // The cast is needed to reach Base's private title field, which the nested test class may
        // read. It shows that inherited fields are bound too.
        assertSame(title, ((Base) delegate).title);
        assertSame(plain, delegate.plain);
        plain.performClick();
        // plain has no click flag, so clicking it must not reach onClick.
        assertNull(delegate.clicked);
        title.performClick();
        assertSame(title, delegate.clicked);
    }
}
