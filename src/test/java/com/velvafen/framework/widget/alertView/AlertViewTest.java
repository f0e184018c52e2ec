/*
 * Checks AlertView in each of its styles on a plain activity. show() builds an alert titled
 * "title" with a cancel button, one destructive item and two other items, and records item clicks
 * and dismissals in events. click() finds a view by its text anywhere under the decor view, clicks
 * it and runs the main looper. Positions count the destructive item first and the other items
 * after it, and cancel only dismisses.
 */
package com.velvafen.framework.widget.alertView;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AlertViewTest {

    private final Activity activity = Robolectric.setupActivity(Activity.class);
    private final List<String> events = new ArrayList<>();

    private void click(String text) {
        find(activity.getWindow().getDecorView(), text).performClick();
        // Idling lets queued work, such as the dismissal, finish before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A depth-first search by displayed text. It returns the first match, or null when no TextView
     * shows that text.
     */
    private View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void show(AlertView.Style style) {
        new AlertView("title", null, "cancel", new String[]{"delete"}, new String[]{"camera", "gallery"},
                activity, style, new AlertView.OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                events.add("item " + position);
            }
        }).setOnDismissListener(new AlertView.OnDismissListener() {
            @Override
            public void onDismiss(Object o) {
                events.add("dismiss");
            }
        }).show();
    }

    @Test
    public void reportsDestructiveThenOtherPositions() {
        for (AlertView.Style style : AlertView.Style.values()) {
            show(style);
            click("gallery");
            show(style);
            click("delete");
        }
        // Positions run delete 0, camera 1, gallery 2, so gallery reports 2 and delete reports 0.
        // Each click is followed by a dismiss, giving four events per style.
        assertEquals("[item 2, dismiss, item 0, dismiss, item 2, dismiss, item 0, dismiss]", events.toString());
    }

    @Test
    public void cancelDismissesWithoutReporting() {
        show(AlertView.Style.Alert);
        click("cancel");
        // Cancel produces no item event.
        assertEquals("[dismiss]", events.toString());
        // After dismissal no view shows the title, so the alert has left the window.
        assertEquals(null, find(activity.getWindow().getDecorView(), "title"));
    }
}
