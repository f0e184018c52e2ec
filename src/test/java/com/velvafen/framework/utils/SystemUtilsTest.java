/*
 * Checks two SystemUtils helpers under Robolectric. The first test starts a BaseActivity hosting
 * TestDelegate, sends SystemUtils.broadcast with an action and a Bundle, and runs the main looper
 * so the broadcast is delivered. It then expects the delegate's onReceiveMsg to have received the
 * same action and extras. The second test expects the current process name to equal the package
 * name.
 */
package com.velvafen.framework.utils;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import com.velvafen.framework.R;
import com.velvafen.framework.base.BaseActivity;
import com.velvafen.framework.base.ViewDelegate;
import com.velvafen.framework.network.RequestHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SystemUtilsTest {

    /**
     * A minimal delegate: an existing layout and empty hooks. onReceiveMsg keeps the last action
     * and Bundle so the test can read them.
     */
    public static class TestDelegate extends ViewDelegate {
        String action;
        Bundle data;

        @Override
        public int getRootLayoutId() {
            return R.layout.layout_for_toast;
        }

        @Override
        public void initWidget() {
        }

        @Override
        protected void initActionBar() {
        }

        @Override
        public void request() {
        }

        @Override
        public boolean updateViewDelegate(RequestHelper helper) {
            return true;
        }

        @Override
        protected void onReceiveMsg(String what, Bundle msg) {
            action = what;
            data = msg;
        }
    }

    public static class TestActivity extends BaseActivity<TestDelegate> {
        @Override
        protected Class<TestDelegate> getDelegateClass() {
            return TestDelegate.class;
        }

        @Override
        protected String getPageName() {
            return "test";
        }

        /**
         * Exposes the protected viewDelegate to the test.
         */
        TestDelegate delegate() {
            return viewDelegate;
        }
    }

    @Test
    public void broadcastReachesBaseActivityWithActionAndExtras() {
        // setup() takes the activity through resume, so it is live when the broadcast is sent.
        TestDelegate delegate = Robolectric.buildActivity(TestActivity.class).setup().get().delegate();
        Bundle bundle = new Bundle();
        bundle.putString("extData", "1.00");
        SystemUtils.broadcast(RuntimeEnvironment.getApplication(), "msg_wechat_success", bundle);
        // Delivery is queued on the main looper; without idling, the delegate's fields would still
        // be null.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("msg_wechat_success", delegate.action);
        assertEquals("1.00", delegate.data.getString("extData"));
    }

    @Test
    public void mainProcessIsNamedAfterThePackage() {
        Application app = RuntimeEnvironment.getApplication();
        // The test runs in the app's main process, whose name should be the package name.
        assertEquals(app.getPackageName(), SystemUtils.getProcessName(app));
    }
}
