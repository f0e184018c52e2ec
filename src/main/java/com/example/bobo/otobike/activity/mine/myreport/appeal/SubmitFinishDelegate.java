/*
 * Confirmation page shown after an appeal is submitted. It sets the bar title and a back action,
 * and its single sure button calls goHome(0). It fetches nothing and sets nothing up, so
 * initWidget and request are left empty.
 */
package com.example.bobo.otobike.activity.mine.myreport.appeal;

import android.view.View;
import android.widget.TextView;

import com.velvafen.framework.annotation.BindView;
import com.example.bobo.otobike.MasterViewDelegate;
import com.example.bobo.otobike.R;

public class SubmitFinishDelegate extends MasterViewDelegate {
    
    @BindView(id = R.id.sure,click = true)
    TextView sure;
    
    @Override
    public int getRootLayoutId() {
        return R.layout.activity_submit_finish;
    }

    @Override
    public void initWidget() {

    }

    @Override
    protected void initActionBar() {
        setTitle("提交成功");
        setBackAction();
    }

    @Override
    public void request() {

    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()){
            case R.id.sure:
                goHome(0);
                break;
        }
    }
}
