package com.example.bobo.otobike;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.example.bobo.otobike.model.UserModel;
import com.example.bobo.otobike.utils.UserManager;
import com.velvafen.framework.network.RequestHelper;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.Scanner;
import java.util.concurrent.Callable;

import backend.BackendServer;
import backend.State;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app's screens under Robolectric against the backend replacement, started on free
 * loopback ports for each test class; the app's host settings point at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static BackendServer server;

    @BeforeClass
    public static void startServer() {
        server = BackendServer.start(0, 0);
        System.setProperty("otobike.host", server.apiUrl());
        System.setProperty("otobike.bindHost", server.apiUrl() + "bindThirdLoginNew.json");
        System.setProperty("otobike.lockUrl", server.lockUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Lets the main looper run, a little clock time at a time, until the condition holds (2000 steps at most). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 2000; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out waiting");
    }

    /** Starts a screen as Android would, with the given intent extras. */
    protected static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent == null ? new Intent() : intent).setup().get();
    }

    /** The class name of the next screen the activity started, or null. */
    protected static String nextScreen(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null || next.getComponent() == null ? null : next.getComponent().getClassName();
    }

    /** Waits until the activity starts another screen, and returns that screen's intent. */
    public static Intent awaitNextScreen(final Activity activity) throws Exception {
        final Intent[] next = new Intent[1];
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                next[0] = shadowOf(activity).getNextStartedActivity();
                return next[0] != null;
            }
        });
        return next[0];
    }

    /** The text of the latest toast, read from the framework's toast view. */
    protected static String latestToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        return toast.getView() == null ? ShadowToast.getTextOfLatestToast() : findText(toast.getView());
    }

    /** Waits for a toast with the given text. */
    protected static void awaitToast(final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(latestToast());
            }
        });
    }

    private static String findText(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText().toString();
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            String t = findText(((ViewGroup) v).getChildAt(i));
            if (t != null) {
                return t;
            }
        }
        return null;
    }

    /** Logs the member in at the server and stores the user as the login screen does. */
    protected static UserModel logIn(String loginName, String password) throws Exception {
        RequestHelper reply = new RequestHelper("", "");
        reply.parse(post("login.json", "loginName=" + loginName + "&password=" + password).toString());
        UserModel user = reply.getModel("body.member", UserModel.class);
        user.sessionID = reply.getString("body.sessionID");
        UserManager.saveUser(RuntimeEnvironment.getApplication(), user);
        return user;
    }

    /** A new member with that login name and phone (null: none), logged in. */
    protected static State.Member newMember(String loginName, String phone) throws Exception {
        State.Member m = new State.Member();
        m.memberID = "m" + loginName;
        m.loginName = loginName;
        m.phone = phone;
        m.password = "123456";
        synchronized (server.state()) {
            server.state().members.add(m);
        }
        logIn(loginName, "123456");
        return m;
    }

    /** A plain POST to the server, off the app. */
    protected static JSONObject post(String action, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.apiUrl() + action).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(form.getBytes("UTF-8"));
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
            return new JSONObject(s.useDelimiter("\\A").next());
        }
    }

    protected static String enc(String s) throws Exception {
        return URLEncoder.encode(s, "UTF-8");
    }

    /** The view showing exactly that text in the activity's window. */
    protected static View text(Activity a, String text) {
        return find(a.getWindow().getDecorView(), text);
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Takes the device off the network: each request is answered at once, unread. */
    protected static void offline() {
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** Answers the camera the screen started with no photo file, as without external storage; returns what the screen starts next. */
    protected static Intent answerCamera(Activity a) {
        ShadowActivity shadow = shadowOf(a);
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult next = shadow.getNextStartedActivityForResult();
        return next == null ? null : next.intent;
    }

    /** Mounts external storage and registers the media scanner, so the camera intents' file uris work. */
    protected static void useCamera() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Environment.getExternalStorageDirectory().mkdirs();
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
    }

    /** The system's media scanner, which a camera intent's file uri passes through (target SDK 23): it keeps the file uri. */
    public static class MediaScanner extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
