/*
 * Lets the user pick a year, month and day on a wheel picker and saves the result as the birthday.
 * Tapping OK turns the wheel's value into a yyyy-MM-dd string, keeps it in dateString and sends it
 * to updateMyBirthday.json. On success, the same string is written into the stored user,
 * msg_update_user is broadcast and the screen closes after a delay. dateString is the state shared
 * between the tap and the reply, so it must be set before the request goes out.
 */
package com.example.bobo.otobike.activity.mine.mybirthday;

import android.view.View;
import android.widget.TextView;

import com.velvafen.framework.annotation.BindView;
import com.velvafen.framework.network.RequestHelper;
import com.velvafen.framework.utils.SystemUtils;
import com.velvafen.framework.utils.ToastUtils;
import com.velvafen.framework.widget.pickerview.TimePopupWindow;
import com.velvafen.framework.widget.pickerview.lib.ScreenInfo;
import com.velvafen.framework.widget.pickerview.lib.WheelTime;
import com.example.bobo.otobike.MasterViewDelegate;
import com.example.bobo.otobike.R;
import com.example.bobo.otobike.model.UserModel;
import com.example.bobo.otobike.utils.JsRequestHelper;
import com.example.bobo.otobike.utils.MasterUtils;
import com.example.bobo.otobike.utils.UserManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class MyBirthdayDelegate extends MasterViewDelegate {
    @BindView(click = true, id = R.id.tv_cancel)
    TextView tv_cancel;
    @BindView(click = true, id = R.id.tv_ok)
    TextView tv_ok;
    WheelTime wheelTime;
    /**
     * Set by the OK tap just before the request is sent, and read again when the success reply
     * arrives.
     */
    private String dateString;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_select_birthday;
    }

    @Override
    public void initWidget() {
        // The title and back action are set here because initActionBar is left empty.
        setTitle("设置生日");
        setBackAction();
        View timepickerview  = rootView.findViewById(R.id.layout_birthday_date);
        ScreenInfo screenInfo = new ScreenInfo(getActivity());
        wheelTime = new WheelTime(timepickerview, TimePopupWindow.Type.YEAR_MONTH_DAY);
        // Gives the wheel the screen height that ScreenInfo measured.
        wheelTime.screenheight = screenInfo.getHeight();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());

        int year=calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so in May this passes 4; the picker starts on today's
        // date.
        int month=calendar.get(Calendar.MONTH);
        int date=calendar.get(Calendar.DATE);
        wheelTime.setPicker(year, month,date);
    }


    @Override
    protected void initActionBar() {

    }

    @Override
    public void request() {

    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                getActivity().finish();
                break;
            case R.id.tv_ok:
                //第一步：将时间转换为Date类型
                Date chooseDate = null;
                try {
                    // Parses the wheel text with WheelTime.dateFormat, then rewrites it, so a
                    // chosen 3 May 2000 becomes "2000-05-03". If parsing fails, the stack trace is
                    // printed and no request is sent.
                    chooseDate = WheelTime.dateFormat.parse(wheelTime.getTime());
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");//小写的mm表示的是分钟
                    dateString = formatter.format(chooseDate);
                    updateMyBirthday(dateString);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                break;

            default:
                break;
        }
    }

    private void updateMyBirthday(String dateString) {
        RequestHelper helper = JsRequestHelper.create("updateMyBirthday.json", null)
                .addParam("birthday", dateString)
                .addParams(MasterUtils.addMasterInfo(getActivity(),null));
        helper.loading = "正在提交...";
        helper.loadingSucc = "修改成功";
        mOwnerAction.makeHttpRequest(helper);
    }

    @Override
    public boolean updateViewDelegate(RequestHelper helper) {
        // Any failed reply shows the failure toast, whatever its action; a success is acted on
        // only for updateMyBirthday.json.
        if (helper.isOk()){
            if (helper.equalsAction("updateMyBirthday.json")){
                UserModel model= UserManager.getUser(getActivity());
                model.birthdayStr=dateString;
                model.save(getActivity());
                SystemUtils.broadcast(getActivity(), "msg_update_user");
                mOwnerAction.onDelayBack();
            }
        } else {
            ToastUtils.toast("设置失败,请重试");
        }

        return true;
    }
}
