/*
 * Shows the page opened when submitAgainst.json fails; it loads nothing and sets up no widgets,
 * and its only action is the confirm button, which closes the page.
 */
package com.example.bobo.otobike.activity.main.report;

import android.view.View;
import android.widget.TextView;

import com.velvafen.framework.annotation.BindView;
import com.example.bobo.otobike.MasterViewDelegate;
import com.example.bobo.otobike.R;

/**
 * 描述：举报提交失败
 */
public class ReportFailDelegate extends MasterViewDelegate {
    @BindView(click = true, id = R.id.sure)
    private TextView sure;//确定

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_report_fail;
    }

    @Override
    public void request() {

    }

    @Override
    public void initWidget() {

    }

    @Override
    protected void initActionBar() {
        setTitle("提交失败");
        setBackAction();
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            // Finishing returns the user to the report form, which stays open after a failed
            // submit.
            case R.id.sure:
                getActivity().finish();
                break;
        }
    }
}
