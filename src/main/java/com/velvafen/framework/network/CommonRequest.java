/*
 * Base for Volley string requests that can also upload files: subclasses return a
 * field-name-to-file map from getFileUploads, and their getParams values become the text parts.
 * CommonHttpStack reads both maps to build the multipart body.
 */
package com.velvafen.framework.network;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public abstract class CommonRequest extends StringRequest {

    public CommonRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);


    }

    public Map<String, String> getStringUploads() {
        try {
            // Returns null instead of throwing when getParams fails, which setMultiPartBody treats
            // as no text parts.
            return getParams();
        } catch (AuthFailureError e) {
            e.printStackTrace();
            return null;
        }
    }

    public abstract Map<String, Object> getFileUploads();

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {

        // A non-empty file map replaces the inherited headers entirely with Connection and the
        // multipart Content-Type; a null or empty map keeps the inherited ones.
        if (getFileUploads() != null && getFileUploads().size() > 0) {
            Map<String, String> headers = new HashMap<>();

            headers.put(CommonHttpStack.HEADER_Connection, CommonHttpStack.HEADER_Keep_Alive);
            // boundary 需与 CommonHttpStack.BOUNDARY 保持一致
            headers.put(CommonHttpStack.HEADER_Content_Type, CommonHttpStack.HEADER_Content_Value);
            return headers;
        }


        return super.getHeaders();
    }
}
