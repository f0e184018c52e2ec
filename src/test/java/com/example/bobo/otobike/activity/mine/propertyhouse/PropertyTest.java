/*
 * Robolectric tests for the property screens that TestActivity hosts in a view pager. Tab 0 lists
 * property companies and opens an area picker dialog, and tab 1 lists equipment rooms. Setup logs
 * a member in, opens TestActivity and waits for tab 1's fragment view, and then tests read both
 * tabs directly. The helper names() waits until an adapter holds the expected number of rows
 * before it reads them, and that wait is how every test keeps pace with the asynchronous replies.
 * Tests click rows and then check the started intent, the next picker level or the area text.
 */
package com.example.bobo.otobike.activity.mine.propertyhouse;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.bobo.otobike.AppTestBase;
import com.example.bobo.otobike.R;
import com.example.bobo.otobike.activity.mine.test.TestActivity;
import com.example.bobo.otobike.model.PropertyHouseModel;
import com.velvafen.framework.base.FragmentAdapter;
import com.velvafen.framework.widget.pullToRefresh.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Property companies by area and their equipment rooms. */
public class PropertyTest extends AppTestBase {

    /**
     * Shared by all tests; set anew in openTabs before each one.
     */
    private TestActivity test;
    /**
     * The pager's adapter; getItem(0) is the property tab and getItem(1) the room tab.
     */
    private FragmentAdapter tabs;

    /**
     * Tests call getView() on tab fragments, which returns null until a fragment has been laid
     * out; the wait on tab 1 guards the room-tab read at the end of the first test.
     */
    @Before
    public void openTabs() throws Exception {
        logIn("13800000001", "123456");
        test = open(TestActivity.class, null);
        tabs = (FragmentAdapter) ((ViewPager) test.findViewById(R.id.id_viewpager)).getAdapter();
        waitFor(() -> tabs.getItem(1).getView() != null);
    }

    /**
     * Works on a fragment's view or an activity's decor view alike, since it only looks up the
     * pull-to-refresh widget by id and returns its inner ListView.
     */
    private static ListView list(View root) {
        return ((PullToRefreshListView) root.findViewById(R.id.pull_refresh_list)).getRefreshableView();
    }

    /** The names of the list's rows, once it holds count of them. */
    private static List<String> names(ListView list, int count) throws Exception {
        ListAdapter a = list.getAdapter();
        // A list with header or footer views reports a HeaderViewListAdapter whose count includes
        // them; unwrapping makes count and positions refer to data rows only, e.g. two properties
        // plus one header give 2 here instead of 3.
        ListAdapter rows = a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
        // Blocks until the data adapter reaches exactly count rows, so a list still showing an
        // older, longer or shorter load is not read.
        waitFor(() -> rows.getCount() == count);
        List<String> l = new ArrayList<>();
        // Reads a public field named "name" by reflection, so any row type with such a String
        // field works; a row type without it makes getField throw NoSuchFieldException.
        for (int i = 0; i < count; i++) l.add((String) rows.getItem(i).getClass().getField("name").get(rows.getItem(i)));
        return l;
    }

    @Test
    public void propertiesOpenTheirRoomsAndTheRoomTabListsAllOfTheMembers() throws Exception {
        // Tab 0's view is read without its own wait; names() below does the waiting for its rows.
        ListView properties = list(tabs.getItem(0).getView());
        assertEquals("[阳光小区物业, 金融街物业]", names(properties, 2).toString());
        // The first property row must start the room list and pass that property's id as the
        // "propertyID" extra.
        properties.performItemClick(null, 0, 0);
        Intent next = shadowOf(test).getNextStartedActivity();
        assertEquals(PropertyHouseListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("10000000000000000000000000000001", next.getStringExtra("propertyID"));

        // the rooms of that property the member holds; 2号车棚 is not the member's
        ListView rooms = list(open(PropertyHouseListActivity.class, next).getWindow().getDecorView());
        assertEquals("[1号车棚]", names(rooms, 1).toString());
        // Here the adapter's items are PropertyHouseModel rows, each carrying the name of its
        // property.
        assertEquals("阳光小区物业", ((PropertyHouseModel) rooms.getAdapter().getItem(0)).propertyName);

        // the 设备房 tab: the member's rooms of every property
        assertEquals("[1号车棚, 金融街设备房]", names(list(tabs.getItem(1).getView()), 2).toString());
    }

    @Test
    public void areaPickerDrillsDownUntilAnEmptyListClosesIt() throws Exception {
        // The area row on the property tab opens the picker as a dialog, taken below as the latest
        // shown one.
        View properties = tabs.getItem(0).getView();
        TextView area = properties.findViewById(R.id.area);
        area.performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ListView levels = picker.findViewById(R.id.listView);
        View back = picker.findViewById(R.id.iv_back);
        assertEquals("[北京市, 河北省]", names(levels, 2).toString());
        // Position 1 is the second top-level entry; its single child replaces the list, and the
        // back arrow appears.
        levels.performItemClick(null, 1, 1);
        assertEquals("[石家庄市]", names(levels, 1).toString());
        assertEquals(View.VISIBLE, back.getVisibility());
        back.performClick();
        assertEquals("[北京市, 河北省]", names(levels, 2).toString());
        // At the top level the back arrow is INVISIBLE, not GONE, so it keeps its place in the
        // layout.
        assertEquals(View.INVISIBLE, back.getVisibility());

        // Picking down through three levels fills the area text with the three chosen names joined
        // by single spaces.
        levels.performItemClick(null, 0, 0);
        assertEquals("[北京市]", names(levels, 1).toString());
        levels.performItemClick(null, 0, 0);
        assertEquals("[东城区, 西城区]", names(levels, 2).toString());
        // 西城区 has no children: the empty list ends the pick
        levels.performItemClick(null, 1, 1);
        // The dialog closes on its own once the chosen entry's children come back empty.
        waitFor(() -> !picker.isShowing());
        assertEquals("北京市 北京市 西城区", area.getText().toString());
    }

    @Test
    public void areaPickerClosedAfterGoingBackStartsAgainAtTheTop() throws Exception {
        TextView area = tabs.getItem(0).getView().findViewById(R.id.area);
        area.performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ListView levels = picker.findViewById(R.id.listView);
        // These names() calls serve as waits for each level to load; their results are not
        // checked.
        names(levels, 2);
        levels.performItemClick(null, 1, 1);
        names(levels, 1);
        picker.findViewById(R.id.iv_back).performClick();
        names(levels, 2);
        picker.dismiss();

        area.performClick();
        ListView top = ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        // Keeps the first row object of the reopened list so the wait below can tell a fresh
        // top-level load from rows left over in the adapter.
        Object shownBefore = top.getItemAtPosition(0);
        waitFor(() -> top.getItemAtPosition(0) != shownBefore);
        top.performItemClick(null, 0, 0);
        names(top, 1);
        top.performItemClick(null, 0, 0);
        names(top, 2);
        top.performItemClick(null, 1, 1);
        // Reaching the expected area text proves the new pick ran from the top: first entry, its
        // first child, then that child's second entry.
        waitFor(() -> area.getText().toString().equals("北京市 北京市 西城区"));
    }
}
