package com.example.bobo.otobike.activity.mine.aboutus;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvafen.framework.annotation.BindView;
import com.velvafen.framework.network.RequestHelper;
import com.velvafen.framework.utils.SystemUtils;
import com.example.bobo.otobike.MasterViewDelegate;
import com.example.bobo.otobike.R;
import com.example.bobo.otobike.activity.mine.pushnews.PushNewsActivity;
import com.example.bobo.otobike.activity.mine.version.VersionActivity;
import com.example.bobo.otobike.model.SystemModel;
import com.example.bobo.otobike.utils.JsRequestHelper;
import com.example.bobo.otobike.utils.MasterUtils;

/**
 * 关于我们
 */
public class AboutUsNextDelegate extends MasterViewDelegate {
    /**
     * All eight views are bound with click = true, but widgetClick acts only on the three row ids,
     * so clicks on the text views fall to the default branch.
     */
    @BindView(click = true, id = R.id.rl_version_message)
    private RelativeLayout rl_version_message;
    @BindView(click = true, id = R.id.rl_system_notify)
    private RelativeLayout rl_system_notify;
    @BindView(click = true, id = R.id.rl_function)
    private RelativeLayout rl_function;
    @BindView(click = true, id = R.id.tv_version)
    private TextView tv_version;
    @BindView(click = true, id = R.id.tv_weixin)
    private TextView tv_weixin;
    @BindView(click = true, id = R.id.tv_weibo)
    private TextView tv_weibo;
    @BindView(click = true, id = R.id.copyright)
    private TextView copyright;
    @BindView(click = true, id = R.id.tt_copyright)
    private TextView tt_copyright;
    /**
     * Set once in initWidget, and empty when the package lookup in getVersion threw.
     */
    private String versionID;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_us_next;
    }

    @Override
    public void widgetClick(View v) {
        // A fresh bundle is made per click. Only the version branch puts anything in it, so
        // FunctionActivity receives an empty one.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.rl_version_message:
                // The value 2 under key "Type" is passed through unchanged for VersionActivity to
                // read.
                bundle.putInt("Type", 2);
                SystemUtils.jumpActivity(getActivity(), VersionActivity.class, bundle);
                break;
            case R.id.rl_system_notify:

                SystemUtils.jumpActivity(getContext(),PushNewsActivity.class);

                break;
            case R.id.rl_function:
                SystemUtils.jumpActivity(getActivity(), FunctionActivity.class, bundle);
                break;
            default:
                break;
        }
    }

    @Override
    public void initWidget() {
        versionID = getVersion();
        // When versionID is empty the label shows only the prefix.
        tv_version.setText("版本号：" + versionID);
    }

    @Override
    public boolean updateViewDelegate(RequestHelper helper) {
        // Failed responses are ignored, and the views keep whatever they already showed.
        if(helper.isOk()){
            if(helper.equalsAction("getSystemParameter.json")){
                // All three parameter requests share one action name, so the body alone cannot
                // tell them apart. Only the value field of the SystemModel is used here.
                SystemModel model=helper.getModel("body",SystemModel.class);
                String value=model.value;
                // The code read back from getParamMap is the one SystemData attached. This chain
                // relies on that param being present, which holds for every request built there.
                if(helper.getParamMap().get("code").equals("companyWeixin")){
                    tv_weixin.setText(value);
                }else if(helper.getParamMap().get("code").equals("companyWeibo")){
                    tv_weibo.setText(value);
                }else if(helper.getParamMap().get("code").equals("companyName")){

                }else if(helper.getParamMap().get("code").equals("allrightreserved")){
                    // 默认文字，返回值含有 "Copyright" 时按其位置拆分为公司名和版权两部分
                    String companyText="示例企业";
                    String copyrightText="Copyright 2017";
                    if(value.contains("Copyright")){
                        companyText=value.substring(0,value.indexOf("Copyright"));
                        copyrightText=value.substring(value.indexOf("Copyright"));
                    }
                    tt_copyright.setText(companyText);
                    copyright.setText(copyrightText);
                }


            }
        }
        // Returns true for every response, whether it was handled or not.
        return true;
    }

    private void getNetData() {
        RequestHelper helper = JsRequestHelper.create("getCurrentVersion.json", null)
                .addParams(MasterUtils.addMasterInfo(getActivity(), null));
        mOwnerAction.makeHttpRequest(helper);
    }

    /**
     * Asks PackageManager for this app's own PackageInfo with flags 0 and returns its versionName.
     * Any exception is printed, and the empty initial string is returned instead.
     */
    public String getVersion() {

        String version = "";
        try {
            PackageManager pm = getActivity().getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(getActivity()
                    .getPackageName(), 0);
            version = packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();

        }
        return version;
    }

    private void SystemData(String code) {
       // Each call makes an independent request. The code param is its only distinguishing field,
       // and updateViewDelegate reads it back through getParamMap.
       RequestHelper helper= JsRequestHelper.create("getSystemParameter.json",null).addParam("code",code).addParams(MasterUtils.addMasterInfo(getActivity(),null));
       mOwnerAction.makeHttpRequest(helper);
    }

    @Override
    protected void initActionBar() {
        setTitle("关于我们");
        setBackAction();
    }

    @Override
    public void request() {
        // The three requests go out back to back, and their responses may arrive in any order.
        // Each is matched by its own code, so the calling order here does not matter.
        SystemData("companyWeixin");
        SystemData("companyWeibo");
        SystemData("allrightreserved");
    }
}
