/*
 * Shows the deposit refund screen: current credit score, deposit amount, refund fee and three
 * refund notes loaded from the server. request() sends three requests through mOwnerAction and
 * opens a progress indicator. Each reply returns to updateViewDelegate, which matches its action
 * name and fills the views. The credit score request uses only member info, while the deposit list
 * and the notes share one category's parameters through getSystemData.
 */
package com.example.bobo.otobike.activity.mine.returndeposit;

import android.widget.TextView;

import com.velvafen.framework.annotation.BindView;
import com.velvafen.framework.network.RequestHelper;
import com.example.bobo.otobike.MasterViewDelegate;
import com.example.bobo.otobike.R;
import com.example.bobo.otobike.model.CurrentcredieModel;
import com.example.bobo.otobike.utils.JsRequestHelper;
import com.example.bobo.otobike.utils.MasterUtils;

import java.util.List;

public class ReturnDepositDelegate extends MasterViewDelegate {

    @BindView(id = R.id.current_credit)
    private TextView current_credit; //当前信用分
    @BindView(id = R.id.deposit)
    private TextView deposit; //当前押金

    private String dep = "0.00";
    @BindView(id = R.id.tv_back_reason)
    private TextView tv_back_reason; //退还原因
    @BindView(id = R.id.tv_back_money)
    private TextView tv_back_money;  //退还时间收取的手续费
    @BindView(id = R.id.tv_leave)
    private TextView tv_leave; //是否已留联系方式
    @BindView(id = R.id.tv_healthity)
    private TextView tv_healthity; //个人健康状况



    @Override
    public int getRootLayoutId() {
        return R.layout.activity_return_deposit;
    }

    @Override
    public void initWidget() {

    }

    @Override
    public void request() {
        // Each reply updates only its own views, so the order in which the three replies arrive
        // does not change the result.
        getNetData("getMemberCreditScore.json");
        // getSystemData adds the same category parameters to both of these requests.
        getSystemData("getMyDepositSaveList.json");
        getSystemData("getcategorylist.json");
        showProgress("加载中...");
    }

    @Override
    protected void initActionBar() {
        setTitle("退还押金");
        setBackAction();
    }

    /**
     * 用户接口
     * @param relativeUrl
     */
    private void getNetData(String relativeUrl) {
        // User-side requests carry only the member info parameters.
        RequestHelper helper = JsRequestHelper.create(relativeUrl,null)
                .addParams(MasterUtils.addMasterInfo(getActivity(),null));
        mOwnerAction.makeHttpRequest(helper);
    }

    /**
     * 系统接口
     * @param relativeUrl
     */
    private void getSystemData(String relativeUrl) {
        // A fixed category, sort type 1 and show type 0 are attached to each system request, in
        // addition to member info.
        RequestHelper helper = JsRequestHelper.create(relativeUrl,null)
                .addParam("categoryID", "088f5bbc1900489c8adc9536c2e4e38c")
                .addParam("sortType", "1")
                .addParam("showType", "0")
                .addParams(MasterUtils.addMasterInfo(getActivity(),null));
        mOwnerAction.makeHttpRequest(helper);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public boolean updateViewDelegate(RequestHelper helper) {
        super.updateViewDelegate(helper);
        if (helper.isOk()) {
            if(helper.equalsAction("getMemberCreditScore.json")){
                CurrentcredieModel model = helper.getModel("body", CurrentcredieModel.class);
                // creditScore is joined with an empty string so that setText receives text; an int
                // argument would be read as a string resource ID.
                current_credit.setText(model.creditScore + "");
            }
            else if(helper.equalsAction("getMyDepositSaveList.json")){
                CurrentcredieModel model = helper.getModel("body", CurrentcredieModel.class);
                // The deposit label shows the model's total and the fee label shows its totalPage,
                // each prefixed with the yuan sign.
                deposit.setText("￥" + model.total);
                tv_back_money.setText("￥" + model.totalPage);
            }
            else if(helper.equalsAction("getcategorylist.json")){
                List<CurrentcredieModel> models = helper.getModelList("body.categorys.data.nodes", CurrentcredieModel.class);
                // Notes are placed by position: node 0 fills the reason and node 1 the contact
                // note. Every later node overwrites the health view, so with four nodes it ends on
                // node 3's title. With fewer than three nodes the remaining views are left
                // untouched.
                for(int i = 0 ; i < models.size() ; i++){
                    CurrentcredieModel model = models.get(i);
                    if(i == 0){
                        tv_back_reason.setText(model.title);
                    }
                    else if(i == 1){
                        tv_leave.setText(model.title);
                    }
                    else{
                        tv_healthity.setText(model.title);
                    }
                }
            }
        }
        return true;
    }
}
