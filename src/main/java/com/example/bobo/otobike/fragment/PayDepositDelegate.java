/*
 * Runs the ride-deposit payment screen. request() loads the amount from a system parameter into
 * the amount view. Tapping the action button copies that text into str_amount and asks for
 * confirmation, and confirming posts prepayThirdPayway.json. updateViewDelegate routes each reply
 * by action: the prepay reply starts WeChat or Alipay according to payWay, a successful Alipay
 * payment posts saveDepositByThirdPay.json, that reply leads to confirmDepositSaveByThirdPay.json,
 * and its reply broadcasts msg_use_bike. payWay and str_amount are read at every step, so changing
 * them mid-chain makes later requests name a different channel or amount.
 */
package com.example.bobo.otobike.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvafen.framework.annotation.BindView;
import com.velvafen.framework.network.RequestHelper;
import com.velvafen.framework.utils.StringUtils;
import com.velvafen.framework.utils.SystemUtils;
import com.velvafen.framework.utils.ToastUtils;
import com.velvafen.framework.widget.alertView.AlertView;
import com.example.bobo.otobike.MasterViewDelegate;
import com.example.bobo.otobike.R;
import com.example.bobo.otobike.alipay.AliPayHelp;
import com.example.bobo.otobike.utils.JsRequestHelper;
import com.example.bobo.otobike.utils.MasterUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class PayDepositDelegate extends MasterViewDelegate {

    @BindView(id = R.id.amount)
    private TextView amount;

    @BindView(click = true, id = R.id.item_wechatpay)
    private View item_wechatpay;

    @BindView(click = true, id = R.id.item_alipay)
    private RelativeLayout item_alipay;

    @BindView(id = R.id.item_wechat)
    private ImageView item_wechat;

    @BindView(id = R.id.item_ali)
    private ImageView item_ali;

    @BindView(click = true, id = R.id.item_action)
    private TextView item_action;

    /**
     * Any value other than 1 takes the Alipay path, both in choosing the payment call and in every
     * payway ID sent.
     */
    private int payWay = 0;//0为支付宝，1微信

    /**
     * Set only by showPayDialog from the amount view's text. It is reused as the Alipay price, the
     * saved amount and the first field of the WeChat extData.
     */
    private String str_amount;

    /**
     * Null until an Alipay payment succeeds. While it is empty, the saveDepositByThirdPay reply
     * stops with an error toast.
     */
    private String paySequence;

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_pay_deposit;
    }

    @Override
    public void initWidget() {

    }

    @Override
    protected void initActionBar() {
        setTitle("信用押金");
        setBackAction();
    }

    @Override
    public boolean updateViewDelegate(RequestHelper helper) {
        if (helper.isOk()) {
            // Which SDK handles this reply depends on payWay at the moment the reply arrives, not
            // when the request was sent.
            if(helper.equalsAction("prepayThirdPayway.json")){
                if(payWay == 1){
                    wechatPay(helper);
                } else {
                    aliPay(helper);
                }
            }else if(helper.equalsAction("getSystemParameter.json")){
                // The text is shown exactly as returned, and showPayDialog later reads it back as
                // the amount. For example, "99" is displayed and then confirmed as paying 99 yuan.
                String value = helper.getString("body.value");
                amount.setText(value);
            }else if(helper.equalsAction("saveDepositByThirdPay.json")){
                String depositSaveID = helper.getString("body.depositSaveID");
                // In this delegate only the Alipay success callback sets paySequence. Without it
                // no confirmation is sent.
                if(StringUtils.isEmpty(paySequence)){
                    ToastUtils.toast("error");
                }else {
                    confirmDepositSaveByThirdPay(paySequence, depositSaveID);
                }

            }else if(helper.equalsAction("confirmDepositSaveByThirdPay.json")){
                //分发消息
                SystemUtils.broadcast(getContext(), "msg_use_bike");
            }
        } else {
            showToast(helper.getString("header.msg"));
        }
        return true;
    }

    /**
     * Sends the server's depositSaveID with paySequence and the same payway ID rule as the earlier
     * requests, so every step names one channel.
     */
    private void confirmDepositSaveByThirdPay(String paySequence, String depositSaveID) {
        JsRequestHelper.create("confirmDepositSaveByThirdPay.json", null)
                .addParam("depositSaveID", depositSaveID)
                .addParam("paywayID", payWay == 1 ? "8a2f462a5a9c6ab6015a9c81f9d10029" : "8a2f462a5abc50d7015ac5a7c1863010")
                .addParam("paySequence", paySequence)
                .addParams(MasterUtils.addMasterInfo(getActivity(), null))
                .request(mOwnerAction);
    }

    private void wechatPay(RequestHelper helper) {
        // The appid from the prepay reply is used to create the API, to register it, and as the
        // request's appId.
        IWXAPI api = WXAPIFactory.createWXAPI(getActivity(), helper.getString("body.payOrder.appid"));
        api.registerApp(helper.getString("body.payOrder.appid"));

        PayReq req = new PayReq();
        req.appId = helper.getString("body.payOrder.appid");
        req.partnerId = helper.getString("body.payOrder.partnerid");
        req.prepayId = helper.getString("body.payOrder.prepayid");
        req.nonceStr = helper.getString("body.payOrder.noncestr");
        req.timeStamp = helper.getString("body.payOrder.timestamp");
        req.packageValue = helper.getString("body.payOrder.package");
        req.sign = helper.getString("body.payOrder.sign");
        // Joins the amount, nonce and channel with commas, e.g. "99,abc123,1", so whatever
        // receives the WeChat result can split them back out.
        req.extData = str_amount + "," + helper.getString("body.payOrder.noncestr") + "," + payWay; // optional
        api.sendReq(req);
    }

    private void aliPay(RequestHelper helper){
        String price = str_amount;
        AliPayHelp aliPayHelp = new AliPayHelp(getActivity());
        // body.orderId is both the order passed to Alipay and, on success, the paySequence used to
        // save and confirm the deposit. Failure leaves all state unchanged and sends nothing.
        aliPayHelp.payV2(price,"充值：","支付天天骑",helper.getString("body.orderId"), new AliPayHelp.PayCallback() {
            @Override
            public void onPaySuccess(String str) {
                paySequence = helper.getString("body.orderId");
                saveDepositByThirdPay();

            }
            @Override
            public void onPayFail(String str) {
            }
        });
    }

    /**
     * Records the deposit with payfrom "2", the confirmed str_amount and the payway ID that
     * matches payWay.
     */
    private void saveDepositByThirdPay() {
        JsRequestHelper.create("saveDepositByThirdPay.json", null)
                .addParam("payfrom","2")
                .addParam("amount",str_amount)
                .addParam("paywayID",payWay == 1 ? "8a2f462a5a9c6ab6015a9c81f9d10029" : "8a2f462a5abc50d7015ac5a7c1863010")
                .addParams(MasterUtils.addMasterInfo(getActivity(), null))
                .request(mOwnerAction);

    }

    @Override
    public void widgetClick(View v) {
        // The two channel rows act as a radio pair: each sets payWay and swaps the checked and
        // unchecked icons.
        switch (v.getId()) {
            case R.id.item_alipay:
                payWay = 0;
                item_ali.setImageResource(R.mipmap.ic_check_select);
                item_wechat.setImageResource(R.mipmap.ic_check_unselect);
                break;
            case R.id.item_wechatpay:
                payWay = 1;
                item_wechat.setImageResource(R.mipmap.ic_check_select);
                item_ali.setImageResource(R.mipmap.ic_check_unselect);
                break;
            case R.id.item_action:
                // The button stays disabled until the dialog's dismiss listener re-enables it. With
                // no amount shown no dialog opens, and the button stays enabled.
                showPayDialog();
                if (StringUtils.isNotEmpty(str_amount)) {
                    disableButton();
                }
                break;
        }
    }

    /**
     * Clickability and background always change together, so the button's look matches whether it
     * responds.
     */
    private void disableButton(){
        item_action.setClickable(false);
        item_action.setBackgroundResource(R.drawable.selector_theme_button_disable);
    }
    private void enableButton(){
        item_action.setClickable(true);
        item_action.setBackgroundResource(R.drawable.selector_theme_button);
    }

    private void showPayDialog() {
        // Reading the view here fixes the amount for the whole payment chain. If the text is
        // empty, for example before getSystemParameter has answered, no dialog opens.
        str_amount = amount.getText().toString();
        if(StringUtils.isNotEmpty(str_amount)){
            AlertView alertView = new AlertView(getActivity().getString(R.string.string_common_tip),
                    "确定要用" + (payWay == 1 ? "微信" : "支付宝") + "支付" + str_amount + "元吗？" ,
                    getActivity().getString(R.string.string_common_cancel),
                    new String[]{getActivity().getString(R.string.string_common_sure)},
                    null, getActivity(),  AlertView.Style.Alert,
                    new AlertView.OnItemClickListener() {
                        @Override
                        public void onItemClick(Object o, int position) {
                            // The other-buttons array holds only the confirm label, so position 0
                            // is confirm.
                            if(position == 0){
                                //调用充值接口
                                requestPay(str_amount);
                            }
                        }
                    })
                    .setCancelable(true)
                    .setOnDismissListener(null);
            alertView.show();
            // Whatever closes the dialog, the dismiss listener re-enables the action button that
            // widgetClick disabled.
            alertView.setOnDismissListener(new AlertView.OnDismissListener() {
                @Override
                public void onDismiss(Object o) {
                    enableButton();
                }
            });
        }
    }

    private void requestPay(String amount) {
        // payType mirrors payWay as a string: "1" for WeChat, "0" for Alipay.
        showProgress("加载中...");
        JsRequestHelper.create("prepayThirdPayway.json", null)
                .addParam("paywayID", payWay == 1 ? "8a2f462a5a9c6ab6015a9c81f9d10029" : "8a2f462a5abc50d7015ac5a7c1863010")
                .addParam("payType", payWay == 1 ? "1" : "0")
                .addParam("payName", "天天骑交付押金")
                .addParam("payAmount", amount)
                .addParams(MasterUtils.addMasterInfo(getActivity(), null))
                .request(mOwnerAction);
    }

    @Override
    public void request() {
        // The deposit amount comes from the server parameter bikeFirstDepositAmount, not from the
        // app.
        JsRequestHelper.create("getSystemParameter.json", null)
                .addParam("code", "bikeFirstDepositAmount")
                .addParams(MasterUtils.addMasterInfo(getActivity(), null))
                .request(mOwnerAction);
    }
}
