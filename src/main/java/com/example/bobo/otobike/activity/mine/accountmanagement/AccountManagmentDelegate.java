/*
 * Shows the logged-in user's account bindings and account actions. initWidget loads the UserModel
 * from UserManager, then sets up the list with its footer and click handlers. request() builds
 * four label/value rows (phone, QQ, 微信, 微博) from that model's binding flags. Row 0 opens phone
 * binding only when its value reads UN_BAND. The footer's password item opens password change
 * unless the user logged in through a third party.
 */
package com.example.bobo.otobike.activity.mine.accountmanagement;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.velvafen.framework.annotation.BindView;
import com.velvafen.framework.utils.SystemUtils;
import com.velvafen.framework.utils.ToastUtils;
import com.example.bobo.otobike.MasterViewDelegate;
import com.example.bobo.otobike.R;
import com.example.bobo.otobike.activity.mine.bandphone.BandPhoneActivity;
import com.example.bobo.otobike.activity.mine.modifypassword.ModifyPswActivity;
import com.example.bobo.otobike.adapter.AccountManagmentAdapter;
import com.example.bobo.otobike.model.UserModel;
import com.example.bobo.otobike.utils.UserManager;

import java.util.ArrayList;

/**
 * 账号管理
 */
public class AccountManagmentDelegate extends MasterViewDelegate {
    @BindView(click = true, id = R.id.logout)
    private TextView logout;
    /**
     * UN_BAND is the text initBandList writes for unbound rows, and the phone-binding click fires
     * only on it.
     */
    private static final String BANDED = "已绑定";
    private static final String UN_BAND = "未绑定";

    /**
     * Loaded once in initWidget. request() and both click handlers read it, so initWidget must run
     * before them.
     */
    private UserModel model;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_listview;
    }

    @Override
    protected void initActionBar() {
        setTitle("账号管理");
        setBackAction();
    }

    @Override
    protected AccountManagmentAdapter getMyAdapter() {
        return new AccountManagmentAdapter(getActivity());
    }

    @Override
    public void initWidget() {
        model = UserManager.getUser(getActivity());
        setListView();
    }

    @Override
    public void request() {
        initBandList();
    }

    @Override
    public void widgetClick(View v) {

    }

    private void setListView() {
        // The footer is inflated without a parent and added only after initListView has prepared
        // mListView.
        View layout_list_footer = LayoutInflater.from(getActivity()).inflate(R.layout.account_managment_footer, null);
        initListView();
        mListView.addFooterView(layout_list_footer);
        mListView.setDivider(null);
        TextView textView = (TextView) layout_list_footer.findViewById(R.id.password);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Third-party accounts get a toast instead of the password screen.
                if(model.isThirdpart()){
                    ToastUtils.toast("第三方登录无需修改密码");
                }else {
                    SystemUtils.jumpActivity(getContext(),ModifyPswActivity.class);
                }
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row's rendered value is read back, so the check below compares against
                // exactly the text initBandList wrote.
                TextView value = (TextView) view.findViewById(R.id.value);
                // Only position 0, the phone row, has an action. The other rows do nothing on
                // click.
                switch (position) {
                    case 0:
                        // 手机未绑定时进入绑定手机页面
                        if (value.getText().equals(UN_BAND)) {
                            SystemUtils.jumpActivity(getContext(),
                                    BandPhoneActivity.class);
                        }
                        break;

                }
            }
        });
    }

    private void initBandList() {
        ArrayList<String[]> list = new ArrayList<>();
        if (model.isBandPhone()) {
            // A bound phone shows the number itself rather than BANDED, so row 0 reads UN_BAND
            // only when no phone is bound.
            list.add(new String[]{"手机", model.phone});
        } else {
            list.add(new String[]{"手机", UN_BAND});
        }
        if (model.isBandQQ()) {
            list.add(new String[]{"QQ", BANDED});
        } else {
            list.add(new String[]{"QQ", UN_BAND});
        }
        if (model.isBandWeiXin()) {
            list.add(new String[]{"微信", BANDED});
        } else {
            list.add(new String[]{"微信", UN_BAND});
        }
        if (model.isBandWeiBo()) {
            list.add(new String[]{"微博", BANDED});
        } else {
            list.add(new String[]{"微博", UN_BAND});
        }
        // The order of the adds fixes the row positions, with phone at 0, which the item click
        // handler relies on.
        mAdapter.addDataList(list);
    }
}
