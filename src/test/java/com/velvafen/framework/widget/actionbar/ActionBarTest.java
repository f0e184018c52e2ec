/*
 * Checks ActionBar's action handling. The home action is kept apart from the right-side actions
 * that getActionCount counts. Actions can be removed by object or by index, and clicking an
 * action's view calls its performAction. action() builds an AbstractAction with no background that
 * records its text when performed.
 */
package com.velvafen.framework.widget.actionbar;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ActionBarTest {

    private final List<String> performed = new ArrayList<>();
    private final ActionBar bar = new ActionBar(RuntimeEnvironment.getApplication());

    private ActionBar.Action action(final String text) {
        return new AbstractAction(text) {
            @Override
            public int getBackgroundResource() {
                return 0;
            }

            @Override
            public void performAction(View view) {
                performed.add(text);
            }
        };
    }

    @Test
    public void actionCountCountsRightSideActionsOnly() {
        bar.setHomeAction(action("back"));
        // The home action is not counted.
        assertEquals(0, bar.getActionCount());
        ActionBar.Action first = action("a");
        bar.addAction(first);
        bar.addAction(action("b"));
        assertEquals(2, bar.getActionCount());
        bar.removeAction(first);
        // After first is removed, b sits at index 0.
        bar.removeActionAt(0);
        assertEquals(0, bar.getActionCount());
    }

    @Test
    public void clickingAnActionPerformsIt() {
        bar.addAction(action("a"));
        // Child 1 of the bar is taken as the container of right-side actions, and its first child
        // is the view of the only action.
        ViewGroup actions = (ViewGroup) bar.getChildAt(1);
        actions.getChildAt(0).performClick();
        assertEquals("[a]", performed.toString());
    }
}
