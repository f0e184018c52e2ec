/*
 * Acts as the bridge for Acp: it asks for the permissions passed in the intent and, on the answer,
 * hands them back to the Acp singleton.
 */
package com.velvafen.framework.acp;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;

/**
 * Shows the system permission request for Acp, tells Acp when it is answered, and closes.
 */
public class AcpActivity extends Activity {

    static final String EXTRA_PERMISSIONS = "permissions";

    private static final int REQUEST_CODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityCompat.requestPermissions(this, getIntent().getStringArrayExtra(EXTRA_PERMISSIONS), REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The result comes from checking the permissions again, not from grantResults, so Acp
        // reports what is actually granted.
        Acp.getInstance(this).onRequestFinished(getIntent().getStringArrayExtra(EXTRA_PERMISSIONS));
        finish();
    }
}
