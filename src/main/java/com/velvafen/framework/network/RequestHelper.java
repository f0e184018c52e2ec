package com.velvafen.framework.network;

import com.velvafen.framework.base.IOwnerAction;
import com.velvafen.framework.serializer.JSONParser;
import com.velvafen.framework.utils.LogUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One request and its reply. The reply is {"header":{"code":0,"msg":""},"body":...}; code 0 is
 * success. Paths such as "body.data.rows" are read from the root, one key per dot; a JSON array
 * met before the last key stands for its first element. Before parse (or after an unreadable
 * reply) isOk is false, getString null, getInteger/getDouble 0 and getModelList empty.
 */
public class RequestHelper {

    /**
     * Progress text shown while the request runs; null shows none.
     */
    public String loading;

    /**
     * Toast shown after an ok reply; empty shows none.
     */
    public String loadingSucc;

    /**
     * The parsed reply, null until parse reads a JSON object.
     */
    public JSONObject mJsonObject;

    private final String mUrl;
    private final String mAction;
    private boolean mPost = true;
    private final HashMap<String, String> mParamMap = new HashMap<>();
    private HashMap<String, Object> mFileMap;
    private final JSONParser mParser = new JSONParser();

    /**
     * @param url    the full address the request is sent to
     * @param action the name equalsAction compares with
     */
    public RequestHelper(String url, String action) {
        mUrl = url;
        mAction = action;
    }

    /**
     * A null value is sent empty.
     */
    public RequestHelper addParam(String key, String value) {
        mParamMap.put(key, value == null ? "" : value);
        return this;
    }

    public RequestHelper addParams(HashMap<String, String> params) {
        mParamMap.putAll(params);
        return this;
    }

    public RequestHelper addFile(String key, String path) {
        if (mFileMap == null) {
            mFileMap = new HashMap<>();
        }
        mFileMap.put(key, path);
        return this;
    }

    /**
     * true (the default) sends a POST with the params in the body; false a GET with the params in
     * the URL.
     */
    public RequestHelper setMethod(boolean post) {
        mPost = post;
        return this;
    }

    public boolean getMethod() {
        return mPost;
    }

    public void request(IOwnerAction owner) {
        owner.makeHttpRequest(this);
    }

    /**
     * For a GET the params are appended as a query.
     */
    public String getUrl() {
        if (mPost || mParamMap.isEmpty()) {
            return mUrl;
        }
        StringBuilder url = new StringBuilder(mUrl);
        char separator = mUrl.indexOf('?') < 0 ? '?' : '&';
        try {
            for (Map.Entry<String, String> entry : mParamMap.entrySet()) {
                url.append(separator).append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                        .append('=').append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                separator = '&';
            }
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
        return url.toString();
    }

    public Map<String, String> getParamMap() {
        return mParamMap;
    }

    /**
     * null until addFile is called, so that requests without files are not sent as multipart.
     */
    public Map<String, Object> getFileMap() {
        return mFileMap;
    }

    public void parse(String response) {
        try {
            mJsonObject = new JSONObject(response);
        } catch (JSONException e) {
            LogUtil.e("parse " + mAction + " error = " + e);
        }
    }

    /**
     * Called after the owner's delegate has handled the reply or the error; a hook for
     * subclasses.
     */
    public void finish() {
    }

    public boolean equalsAction(String action) {
        return mAction.equals(action);
    }

    public boolean isOk() {
        Number code = JSONParser.toNumber(find("header.code"));
        return code != null && code.intValue() == 0;
    }

    public int getCode() {
        return getInteger("header.code");
    }

    public String getMessage() {
        return getString("header.msg");
    }

    /**
     * The text of the node: a string as it is, any other value (number, object) as its JSON text.
     */
    public String getString(String path) {
        Object node = find(path);
        return node == null ? null : node.toString();
    }

    public int getInteger(String path) {
        Number number = JSONParser.toNumber(find(path));
        return number == null ? 0 : number.intValue();
    }

    public double getDouble(String path) {
        Number number = JSONParser.toNumber(find(path));
        return number == null ? 0 : number.doubleValue();
    }

    public <T> T getModel(String path, Class<T> cls) {
        Object node = find(path);
        return node instanceof JSONObject ? mParser.parseModel((JSONObject) node, cls) : null;
    }

    /**
     * An array gives one model per object in it; a single object gives a one-item list.
     */
    public <T> List<T> getModelList(String path, Class<T> cls) {
        List<T> list = new ArrayList<>();
        Object node = find(path);
        if (node instanceof JSONObject) {
            list.add(mParser.parseModel((JSONObject) node, cls));
        } else if (node instanceof JSONArray) {
            JSONArray array = (JSONArray) node;
            for (int i = 0; i < array.length(); i++) {
                if (array.opt(i) instanceof JSONObject) {
                    list.add(mParser.parseModel(array.optJSONObject(i), cls));
                }
            }
        }
        return list;
    }

    private Object find(String path) {
        Object node = mJsonObject;
        for (String key : path.split("\\.")) {
            if (node instanceof JSONArray) {
                node = ((JSONArray) node).opt(0);
            }
            if (!(node instanceof JSONObject)) {
                return null;
            }
            node = ((JSONObject) node).opt(key);
        }
        return node == JSONObject.NULL ? null : node;
    }
}
