/*
 * Owner contract for a delegate: activity access, delayed back handling, the shared VolleyHelper
 * and sending HTTP requests.
 */
package com.velvafen.framework.base;

import android.app.Activity;

import com.velvafen.framework.network.RequestHelper;
import com.velvafen.framework.network.VolleyHelper;

public interface IOwnerAction {

    public Activity getThisActivity();

    public void onDelayBack();

    public VolleyHelper getVolleyHelper();

    public void makeHttpRequest(RequestHelper helper);

}
