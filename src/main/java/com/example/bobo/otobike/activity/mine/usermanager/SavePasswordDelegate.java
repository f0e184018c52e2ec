/*
 * Collects a six-digit trade password and hands it to CheckPasswordActivity for confirmation.
 * getData reads the launch intent's type and, depending on that type, either the old password or
 * the phone and SMS code. Once six characters are typed, the text watcher forwards those values
 * together with the entered password and closes this screen.
 */
package com.example.bobo.otobike.activity.mine.usermanager;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;

import com.velvafen.framework.annotation.BindView;
import com.velvafen.framework.utils.SystemUtils;
import com.velvafen.framework.widget.inputView.PasswordInputView;
import com.example.bobo.otobike.MasterViewDelegate;
import com.example.bobo.otobike.R;

public class SavePasswordDelegate extends MasterViewDelegate {

    @BindView(id = R.id.passwordInputView)
    private PasswordInputView passwordInputView;

    /**
     * Flow selector from the intent: "1" after SMS verification, "2" when an old password is
     * supplied; any other value forwards only the password.
     */
    private String type = "";
    private String oldpassword = "";

    private String et_code = "";
    private String phone = "";

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_savepassword;
    }

    @Override
    public void initWidget() {

        getData();

        setPasswordInputView();
    }

    private void getData() {

        // Each read is wrapped so that a missing extras bundle leaves the fields at their empty
        // defaults instead of crashing; the constant-first equals checks also cope with a null
        // type.
        try {
            type = getActivity().getIntent().getExtras().getString("type");
        } catch (Exception e) {

        }

        try {
            if("2".equals(type))
                oldpassword = getActivity().getIntent().getExtras().getString("oldpassword");

            if("1".equals(type)) {
                et_code = getActivity().getIntent().getExtras().getString("et_code");
                phone = getActivity().getIntent().getExtras().getString("phone");

            }

        } catch (Exception e) {

        }

    }

    private void setPasswordInputView() {

        passwordInputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Fires only at exactly six characters, for example when the sixth digit of 123456
                // is typed; shorter input does nothing.
                if (editable.length() == 6) {



                    if("2".equals(type)){
                        Bundle bundle = new Bundle();
                        bundle.putString("password", editable.toString());
                        bundle.putString("type", type);
                        bundle.putString("oldpassword", oldpassword);
                        SystemUtils.jumpActivity(getContext(), CheckPasswordActivity.class, bundle);
                        // Finishing here means that going back from the confirmation screen does
                        // not return to this entry screen.
                        getActivity().finish();
                    }
                    else if ("1".equals(type)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("password",editable.toString());
                        bundle.putString("type",type);
                        bundle.putString("et_code",et_code);
                        bundle.putString("phone",phone);
                        SystemUtils.jumpActivity(getContext(),CheckPasswordActivity.class,bundle);
                        getActivity().finish();
                    }
                    else {
                        Bundle bundle = new Bundle();
                        bundle.putString("password", editable.toString());
                        bundle.putString("type", type);
                        SystemUtils.jumpActivity(getContext(), CheckPasswordActivity.class, bundle);
                        getActivity().finish();
                    }
                }
            }
        });

    }

    @Override
    protected void initActionBar() {
        setTitle("设置交易密码");
        setBackAction();
    }

    @Override
    public void request() {

    }

}
