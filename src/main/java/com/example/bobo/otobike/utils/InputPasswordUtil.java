/*
 * Shows a dialog holding a PasswordInputView, and when the typed text reaches six characters it
 * closes the dialog and passes the text to verify. verify POSTs it with Volley, together with the
 * deviceID, siteID, memberID and sessionID from MasterUtils, and parses the reply with a
 * JsRequestHelper. An ok reply calls passwordCorrect(password). A failing code shows a toast and
 * calls passwordError, and a network error calls passwordError without a toast. Cancelling the
 * dialog calls neither callback.
 */
package com.example.bobo.otobike.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.velvafen.framework.network.RequestHelper;
import com.velvafen.framework.utils.ToastUtils;
import com.velvafen.framework.widget.inputView.PasswordInputView;

import java.util.Map;

/**
 * Asks for the 6-digit trade password in a dialog and checks it with the server before reporting
 * it correct; a wrong password or a failed check is reported as an error.
 */
public class InputPasswordUtil {

    public interface PasswordInputCallback {
        void passwordError();

        void passwordCorrect(String password);

        void passwordCorrect();
    }

    private final Context mContext;

    private InputPasswordUtil(Context context) {
        mContext = context;
    }

    /**
     * Each call builds a new helper around the given context, so nothing is shared between calls.
     */
    public static InputPasswordUtil getInstance(Context context) {
        return new InputPasswordUtil(context);
    }

    public void showPasswordInputView(final PasswordInputCallback callback) {
        PasswordInputView input = new PasswordInputView(mContext);
        // The dialog is shown before the watcher is added and is final so the watcher can dismiss
        // it; the cancel button only closes it.
        final AlertDialog dialog = new AlertDialog.Builder(mContext)
                .setTitle("请输入交易密码")
                .setView(input)
                .setNegativeButton("取消", null)
                .show();
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 6) {
                    // The dialog closes first, so the request runs with no dialog on screen.
                    dialog.dismiss();
                    verify(s.toString(), callback);
                }
            }
        });
    }

    private void verify(final String password, final PasswordInputCallback callback) {
        // The helper sends POST by default, so getUrl returns the bare address and the params
        // travel in the body through getParams.
        final RequestHelper helper = JsRequestHelper.create("verifyMyTradePasswordIsOK.json", null)
                .addParam("oldTradePassword", password)
                .addParams(MasterUtils.addMasterInfo(mContext, null));
        StringRequest request = new StringRequest(Request.Method.POST, helper.getUrl(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // An unreadable reply leaves isOk false and getCode 0, so it takes the failure
                // branch.
                helper.parse(response);
                if (helper.isOk()) {
                    callback.passwordCorrect(password);
                } else {
                    // Only code 10003 gets the fixed text; any other failing code shows the
                    // server's header.msg.
                    ToastUtils.toast(helper.getCode() == 10003 ? "交易密码错误!" : helper.getMessage());
                    callback.passwordError();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.passwordError();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley builds the form body from this map: the password plus the four master
                // parameters.
                return helper.getParamMap();
            }
        };
        // Each verify call creates its own request queue.
        Volley.newRequestQueue(mContext).add(request);
    }
}
