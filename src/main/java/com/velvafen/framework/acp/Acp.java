package com.velvafen.framework.acp;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions asked from any context: when all are granted already the listener gets
 * onGranted at once; otherwise AcpActivity asks the user for the missing ones, and afterwards the
 * listener gets onGranted, or onDenied with those still refused.
 */
public class Acp {

    private static Acp instance;

    private Context mContext;

    private AcpListener mListener;

    /**
     * The shared instance, working with the application of the given context.
     */
    public static synchronized Acp getInstance(Context context) {
        if (instance == null) {
            instance = new Acp();
        }
        instance.mContext = context.getApplicationContext();
        return instance;
    }

    public void request(AcpOptions options, AcpListener listener) {
        ArrayList<String> missing = getDenied(options.getPermissions());
        if (missing.isEmpty()) {
            listener.onGranted();
            return;
        }
        mListener = listener;
        Intent intent = new Intent(mContext, AcpActivity.class);
        intent.putExtra(AcpActivity.EXTRA_PERMISSIONS, missing.toArray(new String[missing.size()]));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    /**
     * Called by AcpActivity once the user has answered (or dismissed) the request.
     */
    void onRequestFinished(String[] permissions) {
        List<String> denied = getDenied(permissions);
        AcpListener listener = mListener;
        mListener = null;
        if (denied.isEmpty()) {
            listener.onGranted();
        } else {
            listener.onDenied(denied);
        }
    }

    private ArrayList<String> getDenied(String[] permissions) {
        ArrayList<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(mContext, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }
}
