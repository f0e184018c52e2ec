/*
 * Runs a four-step onboarding screen (bind phone, real name, deposit, use bike): each step has a
 * tab whose icon and label are highlighted, and content fragments are swapped in one container.
 * The first tab comes from the "right" intent extra. Later moves come from onNewIntent extras,
 * from messages passed to onReceiveMsg, or from the end of the two-request deposit payment.
 * changeTab repaints all four tabs and then calls updateFragment, which adds each step's fragment
 * once and hides the previous one. The payment message stores its split data in a field that
 * updateViewDelegate reads later, so the save request must finish before the confirm request is
 * built.
 */
package com.example.bobo.otobike.activity.login;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvafen.framework.base.BaseFragment;
import com.velvafen.framework.base.ViewDelegate;
import com.velvafen.framework.network.RequestHelper;
import com.velvafen.framework.utils.SystemUtils;
import com.velvafen.framework.widget.actionbar.ActionBar;
import com.example.bobo.otobike.R;
import com.example.bobo.otobike.activity.main.BasicMapActivity;
import com.example.bobo.otobike.fragment.BandPhoneFragment;
import com.example.bobo.otobike.fragment.PayDepositFragment;
import com.example.bobo.otobike.fragment.RealNameFragment;
import com.example.bobo.otobike.fragment.UseBikeFragment;
import com.example.bobo.otobike.utils.JsRequestHelper;
import com.example.bobo.otobike.utils.MasterUtils;

import java.util.ArrayList;

public class AuthenticationDelegate extends ViewDelegate {
    /**
     * All the tab arrays below are parallel and indexed by step position 0 to 3, so they must keep
     * the same length and order.
     */
    private static final String[] FragmentNames = new String[]{
            BandPhoneFragment.class.getName(),
            RealNameFragment.class.getName(),
            PayDepositFragment.class.getName(),
            UseBikeFragment.class.getName()};
    private static final int[] TabIcon_Nor = new int[]{R.mipmap.ic_rz_unchoose,
            R.mipmap.ic_rz_unchoose, R.mipmap.ic_rz_unchoose, R.mipmap.ic_rz_unchoose};
    private static final int[] TabIcon_Sel = new int[]{R.mipmap.ic_rz_choose, R.mipmap.ic_rz_choose,
            R.mipmap.ic_rz_choose, R.mipmap.ic_rz_choose};
    private static final int[] TabIdRes = new int[]{R.id.bind_phone, R.id.real_name,
            R.id.payment_deposit, R.id.use_bike};
    //可点击条目id
    private static final int[] RlTabIdRes = new int[]{R.id.rl_bind_phone, R.id.rl_real_name,
            R.id.rl_payment_deposit, R.id.rl_use_bike};
    //文本id
    private static final int[] TabTvIdRes = new int[]{R.id.tv_bind_phone, R.id.tv_real_name,
            R.id.tv_payment_deposit, R.id.tv_use_bike};

    /**
     * Collects each fragment as it is first added to the container.
     */
    private ArrayList<Fragment> mFragmentList = new ArrayList<Fragment>();
    private FragmentManager fragmentManager;
    /**
     * The fragment currently shown, compared against the tagged lookup so the same tab is not
     * shown twice.
     */
    private BaseFragment mFragment;
    /**
     * Step index to show, -1 until initWidget reads it from the launching intent.
     */
    private int right = -1;
    /**
     * The last position whose fragment was actually shown, used to restore the highlight when step
     * 3 is refused for lack of login.
     */
    private int selectPos = 0;

    private ActionBar.Action mAction;
    private String[] split;

    public AuthenticationDelegate() {
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_authentication;
    }

    @Override
    public void initWidget() {
        FragmentActivity fa = (FragmentActivity) mOwnerAction.getThisActivity();
        fragmentManager = fa.getSupportFragmentManager();
        // The launching intent must carry extras, since getExtras() is dereferenced directly; a
        // missing "right" key reads as 0, the first tab.
        right = getActivity().getIntent().getExtras().getInt("right");
        changeTab(right, -1);
    }

    private void updateFragment(final int pos, final int checkPos) {
        // Step 3 needs a logged-in user. If the login check fails, no fragment changes, and the
        // tabs are repainted with selectPos highlighted, undoing the highlight changeTab just
        // drew. For example, with selectPos 2, asking for 3 leaves tab 2 lit.
        if (pos == 3 && !MasterUtils.isLogin(getActivity(), true)) {
            for (int i = 0; i < TabIdRes.length; i++) {
                ImageView tabView = (ImageView) getRootView().findViewById(TabIdRes[i]);
                TextView tabText = (TextView) getRootView().findViewById(TabTvIdRes[i]);
                RelativeLayout rlTabView = (RelativeLayout) getRootView().findViewById(RlTabIdRes[i]);
                final int clickPos = i;
                tabView.setImageResource(selectPos == i ? TabIcon_Sel[i] : TabIcon_Nor[i]);
                tabText.setTextColor(selectPos == i ? Color.parseColor("#ffd53734") : Color.parseColor("#777777"));
                // Tab rows only become clickable in this branch, and each click goes back through
                // changeTab with no checkPos.
                rlTabView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        changeTab(clickPos, -1);
                    }
                });
            }
        } else {
            selectPos = pos;
            FragmentTransaction ft = fragmentManager.beginTransaction();
            // Tags "fragment0" to "fragment3" let each step's fragment be found again, so it is
            // created at most once per fragment manager.
            String tag = "fragment" + pos;
            BaseFragment fragment = (BaseFragment) fragmentManager.findFragmentByTag(tag);
            if (mFragment != null && fragment != mFragment) {
                ft.hide(mFragment);
            }
            if (fragment == null) {
                Bundle bundle = new Bundle();
                // checkPos only reaches a fragment when it is created; showing an existing
                // fragment again does not pass a new value.
                bundle.putInt("checkPos", checkPos);
                // Position 1 builds RealNameFragment directly instead of going through
                // FragmentNames.
                if (pos == 1) {
                    RealNameFragment realNameFragment = new RealNameFragment();
                    realNameFragment.setArguments(bundle);
                    ft.add(R.id.main_content, realNameFragment, tag);
                    mFragmentList.add(realNameFragment);
                    fragment = realNameFragment;
                } else {
                    fragment = BaseFragment.newInstance(FragmentNames[pos], bundle);
                    ft.add(R.id.main_content, fragment, tag);
                    mFragmentList.add(fragment);
                }
            } else {
                if (mFragment == fragment) {
                    // Asking for the tab already shown leaves before commit, so the empty
                    // transaction is dropped and mFragment stays the same.
                    return;
                }
                ft.show(fragment);
            }
            ft.commit();
            // mFragment is updated at once, even though commit() only schedules the transaction.
            mFragment = fragment;
        }
    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    protected void initActionBar() {
        ActionBar actionBar = getActionBar();
        // A "skip" action that jumps straight to the map screen. It is kept in a field so it can
        // be removed once the user reaches the final step.
        mAction = new ActionBar.Action() {
            @Override
            public int getDrawable() {
                return 0;
            }

            @Override
            public String getText() {
                return "跳过";
            }

            @Override
            public int getTextColor() {
                return Color.parseColor("#ffffffff");
            }

            @Override
            public int getBackgroundResource() {
                return R.color.theme_color;
            }

            @Override
            public void performAction(View view) {
                SystemUtils.jumpActivity(getActivity(), BasicMapActivity.class);
            }
        };
        actionBar.addAction(mAction);
    }

    @Override
    public void request() {

    }

    @Override
    protected void onReceiveMsg(String action, Bundle bundle) {
        // A switch on a String needs a non-null action. Each step message sets right to that
        // step's index and redraws, with no checkPos.
        switch (action) {
            case "msg_band_phone":
                right = 0;
                changeTab(right, -1);
                break;
            case "msg_real_name_authentication":
                right = 1;
                changeTab(right, -1);
                break;
            case "msg_pay_deposit":
                right = 2;
                changeTab(right, -1);
                break;
            case "msg_use_bike":
                getActionBar().removeAction(mAction);
                right = 3;
                changeTab(right, -1);
                break;
            case "msg_wechat_success":
                // extData is expected to be comma separated: field 0 is the amount sent here,
                // field 1 the pay sequence, and field 2 a flag that picks the payway in the
                // confirm request. For example, "a,b,1" sends amount a now, then sequence b with
                // the first payway ID. A missing extData sends nothing.
                String extData = bundle.getString("extData");
                if (extData != null) {
                    split = extData.split(",");
                    JsRequestHelper.create("saveDepositByThirdPay.json", null)
                            .addParam("payfrom", "2")
                            .addParam("amount", split[0])
                            .addParam("paywayID", "8a2f462a5a9c6ab6015a9c81f9d10029")
                            .addParams(MasterUtils.addMasterInfo(getActivity(), null))
                            .request(mOwnerAction);
                }
                break;
        }
    }

    private void changeTab(int pos, int checkPos) {
        for (int i = 0; i < TabIdRes.length; i++) {
            ImageView tabView = (ImageView) getRootView().findViewById(TabIdRes[i]);
            TextView tabText = (TextView) getRootView().findViewById(TabTvIdRes[i]);
            tabView.setImageResource(pos == i ? TabIcon_Sel[i] : TabIcon_Nor[i]);
            tabText.setTextColor(pos == i ? Color.parseColor("#ffd53734") : Color.parseColor("#777777"));
        }
        updateFragment(pos, checkPos);
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (intent != null) {
            // tabId defaults to 0 and checkPos to -1, so a bare intent returns to the first step
            // with no preselection.
            int pos = intent.getIntExtra("tabId", 0);
            int checkPos = intent.getIntExtra("checkPos", -1);
            changeTab(pos, checkPos);
        }
    }

    @Override
    public boolean updateViewDelegate(RequestHelper helper) {
        // Second half of the deposit flow: the depositSaveID from the save response is confirmed
        // using split[1] and split[2], which were stored when the payment message arrived.
        if (helper.equalsAction("saveDepositByThirdPay.json")) {
            String string = helper.getString("body.depositSaveID");
            JsRequestHelper.create("confirmDepositSaveByThirdPay.json", null)
                    .addParam("depositSaveID", string)
                    .addParam("paywayID", split[2].equals("1") ? "8a2f462a5a9c6ab6015a9c81f9d10029" : "8a2f462a5abc50d7015ac5a7c1863010")
                    .addParam("paySequence", split[1])
                    .addParams(MasterUtils.addMasterInfo(getActivity(), null))
                    .request(mOwnerAction);
        } else if (helper.equalsAction("confirmDepositSaveByThirdPay.json")) {
            // A confirmed deposit moves the user to the final step and removes the skip action, as
            // msg_use_bike does.
            right = 3;
            getActionBar().removeAction(mAction);
            changeTab(right, -1);
        }
        return false;
    }

}
