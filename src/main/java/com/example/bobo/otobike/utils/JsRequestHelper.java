package com.example.bobo.otobike.utils;

import com.velvafen.framework.network.RequestHelper;
import com.velvafen.framework.utils.FrameworkConfig;

/**
 * Requests to the app's backend: the action (e.g. "login.json", "file/ul.json") on the host set in
 * MasterApplication, sent as POST unless setMethod(false).
 */
public class JsRequestHelper extends RequestHelper {

    private JsRequestHelper(String action) {
        super(FrameworkConfig.getHostUrl() + action, action);
    }

    /**
     * @param arg unused; every caller passes null
     */
    public static RequestHelper create(String action, Object arg) {
        return new JsRequestHelper(action);
    }
}
