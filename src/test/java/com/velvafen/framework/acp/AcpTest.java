/*
 * Checks Acp's permission requests under Robolectric with a plain Application, recording each
 * listener callback in answers. Every test asks for CAMERA and ACCESS_FINE_LOCATION. When both are
 * already granted, the answer comes at once and nothing is started. When one is missing, Acp
 * starts AcpActivity, which requests only that permission and reports the outcome once
 * onRequestPermissionsResult arrives. answerDialog plays that second half, so it must follow
 * request().
 */
package com.velvafen.framework.acp;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AcpTest {

    /**
     * Callbacks are kept as strings so a test can check both which callback fired and how many
     * times.
     */
    private final List<String> answers = new ArrayList<>();

    private final AcpListener listener = new AcpListener() {
        @Override
        public void onGranted() {
            answers.add("granted");
        }

        @Override
        public void onDenied(List<String> permissions) {
            answers.add("denied " + permissions);
        }
    };

    /**
     * The same Application is handed to Acp and used for shadow grants, so the grants are the
     * permission state Acp sees.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private void request() {
        Acp.getInstance(app).request(new AcpOptions.Builder()
                .setPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION).build(), listener);
    }

    /**
     * Asks again through AcpActivity, answering the dialog after grantNow have been granted.
     */
    private void answerDialog(String... grantNow) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(AcpActivity.class.getName(), intent.getComponent().getClassName());
        // Starting an activity from an Application context needs FLAG_ACTIVITY_NEW_TASK, because
        // there is no existing task to join.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        AcpActivity activity = Robolectric.buildActivity(AcpActivity.class, intent).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // Only the missing permission is asked for, since each test that reaches the dialog grants
        // CAMERA beforehand.
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, asked.requestedPermissions);
        // Grants are applied before the result is delivered, so the app's permission state agrees
        // with the result array passed next.
        shadowOf(app).grantPermissions(grantNow);
        // There is one result for the one asked permission: granted when the caller named a
        // permission to grant, denied otherwise.
        int[] results = new int[]{grantNow.length > 0 ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED};
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
        // AcpActivity finishes itself once it has passed the answer on.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void grantedPermissionsAnswerAtOnce() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION);
        request();
        assertEquals(Collections.singletonList("granted"), answers);
        // No dialog was needed, so no activity was started.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void refusedPermissionsAreReportedDenied() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        request();
        // Nothing is reported until the dialog is answered.
        assertTrue(answers.isEmpty());
        answerDialog();
        // The denied list holds only the refused permission, in List.toString form.
        assertEquals(Collections.singletonList("denied [" + Manifest.permission.ACCESS_FINE_LOCATION + "]"), answers);
    }

    @Test
    public void permissionsGrantedInTheDialogAreReportedGranted() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        request();
        answerDialog(Manifest.permission.ACCESS_FINE_LOCATION);
        assertEquals(Collections.singletonList("granted"), answers);
    }
}
