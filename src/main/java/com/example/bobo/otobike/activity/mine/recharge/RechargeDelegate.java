/*
 * Drives the balance top-up screen. It shows the current balance, lists top-up amounts from a
 * category request, and pays the chosen amount through Alipay or WeChat. Every request goes out
 * through mOwnerAction, and its reply comes back to updateViewDelegate, which branches on the
 * action name. A purchase runs as a chain: the action button opens a confirm dialog, and
 * requestPay registers a recharge and gets its rechargeID. Then either wxRecharge fetches a WeChat
 * order that wechatPay sends to the WeChat client, or aliPay starts Alipay with that ID. The
 * fields payWay, payMent, total and str_amount carry the user's choices across these asynchronous
 * steps.
 */
package com.example.bobo.otobike.activity.mine.recharge;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvafen.framework.annotation.BindView;
import com.velvafen.framework.network.RequestHelper;
import com.velvafen.framework.utils.StringUtils;
import com.velvafen.framework.utils.ToastUtils;
import com.velvafen.framework.widget.alertView.AlertView;
import com.velvafen.framework.widget.nestedView.NestedListView;
import com.example.bobo.otobike.MasterViewDelegate;
import com.example.bobo.otobike.R;
import com.example.bobo.otobike.adapter.PriceListAdapter;
import com.example.bobo.otobike.alipay.AliPayHelp;
import com.example.bobo.otobike.model.MenuModel;
import com.example.bobo.otobike.utils.JsRequestHelper;
import com.example.bobo.otobike.utils.MasterUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.math.BigDecimal;
import java.util.List;

/**
 * 充值
 */
public class RechargeDelegate extends MasterViewDelegate {
    @BindView(id = R.id.item_ali)
    private ImageView item_ali;
    @BindView(id = R.id.item_wechat)
    private ImageView item_wechat;
    @BindView(id = R.id.listview)
    private NestedListView listview;
    @BindView(click = true, id = R.id.item_action)
    private TextView item_action;
    @BindView(click = true, id = R.id.text)
    private TextView text;
    @BindView(click = true, id = R.id.item_alipay)
    private RelativeLayout item_alipay;
    @BindView(click = true, id = R.id.item_wechatpay)
    private View item_wechatpay;

    /**
     * 0 means Alipay and 1 means WeChat, and it starts at 0 so Alipay is the default. The dialog
     * text, the request IDs and the reply branches all read it to pick the channel.
     */
    private int payWay = 0;//支付方式
    private PriceListAdapter priceListAdapter;
    /**
     * Price of the selected row, parsed from its title. It is null until a row is clicked, and its
     * formatted text is what the confirm dialog shows and what wxRecharge and aliPay pay.
     */
    private Double payMent;
    /**
     * Selected row's title plus its name as exact decimals: title "100" and name "20" give 120.
     * This sum, not payMent, is the amount requestPay sends.
     */
    private BigDecimal total;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_recharge;
    }
    /**
     * Asks for the member balance with only the member info parameters; the reply fills the text
     * view in updateViewDelegate.
     */
    private void initBalance() {
        RequestHelper helper = JsRequestHelper.create("memberBalance.json", null).addParams(MasterUtils.addMasterInfo(getActivity(),null));
        helper.request(mOwnerAction);
    }
    @Override
    public void initWidget() {
        total = new BigDecimal(0);
        // setListView must create priceListAdapter before getData's reply arrives, because that
        // reply is added straight into the adapter.
        setListView();
        getData();

    }
    /**
     * Loads the selectable top-up amounts as the children of a fixed category at depth 0. Each
     * node becomes one row of the price list.
     */
    private void getData() {
        RequestHelper helper = JsRequestHelper.create("getcategorylist.json", null)
                .addParams(MasterUtils.addMasterInfo(getActivity(),null))
                .addParam("categoryID", "965bd786dcb94962be28262f083f25d7")
                .addParam("depth", "0")
                .addParams(MasterUtils.addMasterInfo(getActivity(),null));
        helper.request(mOwnerAction);
    }
    private void  setListView(){
        priceListAdapter = new PriceListAdapter(getContext());
        listview.setAdapter(priceListAdapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener(){

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Clears the check mark on each row view currently attached to the list before
                // marking the clicked one, so at most one visible row looks selected. Rows without
                // a select image are skipped.
                for (int j = 0; j < listview.getChildCount(); j++) {
                    ImageView img= listview.getChildAt(j).findViewById(R.id.select);
                    if (img!=null){
                        img.setImageResource(R.mipmap.no_select);
                    }

                }
                ImageView img= view.findViewById(R.id.select);
                img.setImageResource(R.mipmap.ic_check_select);
                // Both values come from the same list entry i, so payMent and total describe the
                // same row.
                payMent=Double.parseDouble(priceListAdapter.getDataList().get(i).title);
                total=new BigDecimal(priceListAdapter.getDataList().get(i).title).add(new BigDecimal(priceListAdapter.getDataList().get(i).name));
            }
        });
    }
    @Override
    protected void initActionBar() {
        setTitle("充值");
        setBackAction();
    }


    @Override
    public void request() {
        // Only the balance is loaded here; the price list is loaded from initWidget.
        initBalance();
    }
    /**
     * Formatted payMent, set on the action click. It outlives the dialog so that wxRecharge and
     * aliPay can read it when the recharge reply arrives.
     */
    private String str_amount;
    @Override
    public void widgetClick(View view) {
        switch (view.getId()){
            // Each payment row sets payWay and swaps the two check icons, so exactly one channel
            // is marked.
            case R.id.item_alipay:
                payWay=0;
                item_ali.setImageResource(R.mipmap.ic_check_select);
                item_wechat.setImageResource(R.mipmap.ic_check_unselect);
                break;
            case R.id.item_wechatpay:
                payWay=1;
                item_wechat.setImageResource(R.mipmap.ic_check_select);
                item_ali.setImageResource(R.mipmap.ic_check_unselect);
                break;
            case R.id.item_action:
                // initWidget sets total to zero, and only a row click changes it; that click also
                // sets payMent, so passing this check means payMent is non-null.
                if (total.doubleValue() == 0) {
                    ToastUtils.toast("请选择充值金额");
                } else {
                    str_amount = StringUtils.formatMoney(payMent.toString());
                    if (StringUtils.isNotEmpty(str_amount)) {
                        // The dialog names the channel from payWay and the amount from str_amount.
                        // Confirming with position 0 starts requestPay with the formatted total
                        // instead.
                        AlertView alertView = new AlertView(getActivity().getString(R.string.string_common_tip), "确定要用" + (payWay == 1?"微信":"支付宝") + "支付" + str_amount + "元吗？", getActivity().getString(R.string.string_common_cancel), new String[]{getActivity().getString(R.string.string_common_sure)}, null, getActivity(), AlertView.Style.Alert, new AlertView.OnItemClickListener() {
                            @Override
                            public void onItemClick(Object o, int position) {
                                if (position == 0) {
                                    requestPay(StringUtils.formatMoney(total.toString()));
                                }

                            }
                        }).setCancelable(true).setOnDismissListener(null);
                        alertView.show();
                    }
                }
                break;
        }
    }
    /**
     * The parameter shadows the str_amount field, so the server gets the formatted total while the
     * field keeps the formatted payMent for the next step. Platform ID and type follow payWay:
     * type 3 for WeChat and 2 for Alipay, with a fixed app type of 3.
     */
    private void requestPay(String str_amount) {
        showProgress("加载中...");
        RequestHelper helper = JsRequestHelper.create("rechargeToMemberBalance.json", null)
                .addParam("platformID", payWay == 1?"8a2f462a5a9c6ab6015a9c81f9d10029":"8a2f462a5abc50d7015ac5a7c1863010")
                .addParam("platformType", payWay == 1?"3":"2")
                .addParam("appType", "3")
                .addParam("amount", str_amount)
                .addParams(MasterUtils.addMasterInfo(getActivity(),null));
        helper.request(mOwnerAction);
    }
    @Override
    public boolean updateViewDelegate(RequestHelper helper) {
        super.updateViewDelegate(helper);
        if (helper.isOk()) {
            if (helper.equalsAction("prepayThirdPayway.json")) {
                if (payWay==1) {
                    wechatPay(helper);
                } else {
                    aliPay(helper);
                }
            } else if (helper.equalsAction("rechargeToMemberBalance.json")) {
                //转到第三方接口
                String str_rechargeID = helper.getString("body.rechargeID");
                if (payWay==1) {
                    wxRecharge(str_amount, str_rechargeID);
                } else {
                    aliPay(helper);
                }
            }else if (helper.equalsAction("weixinPay.json")) {
                wechatPay(helper);
            } else if (helper.equalsAction("getcategorylist.json")) {
                // Each node's title is a row's price, and its name is the amount that onItemClick
                // adds to it to form total.
                List<MenuModel> menuModels=helper.getModelList("body.categorys.data.nodes", MenuModel.class);
                priceListAdapter.addDataList(menuModels);
            }else if (helper.equalsAction("memberBalance.json")) {
                String balance =  helper.getString("body.memberBalance.balance");
                text.setText(balance);
            }
        }else{
            showToast(helper.getString("body.msg"));
        }
        return false;
    }
    /**
     * Sends the payment amount with the rechargeID as order number. The weixinPay.json reply
     * carries the body.payOrder fields that wechatPay turns into a PayReq.
     */
    private void wxRecharge(String str_amount, String str_rechargeID) {
        RequestHelper helper = JsRequestHelper.create("weixinPay.json", null)
                .addParam("paywayID", payWay==1?"8a2f462a5a9c6ab6015a9c81f9d10029":"8a2f462a5abc50d7015ac5a7c1863010")
                .addParam("goodName", "天天骑充值")
                .addParam("amount", str_amount)
                .addParam("mchId", "YOUR_MCH_ID")
                .addParam("orderNo", str_rechargeID)
                .addParams(MasterUtils.addMasterInfo(getActivity(),null));
        helper.request(mOwnerAction);
    }
    private void wechatPay(RequestHelper helper) {
        // The app is registered with the appid from the same reply before sendReq, and each PayReq
        // field is copied from body.payOrder unchanged.
        IWXAPI wxapi = WXAPIFactory.createWXAPI(getActivity(), helper.getString("body.payOrder.appid"));
        wxapi.registerApp(helper.getString("body.payOrder.appid"));

        PayReq orderReq = new PayReq();
        orderReq.appId = helper.getString("body.payOrder.appid");
        orderReq.partnerId = helper.getString("body.payOrder.partnerid");
        orderReq.prepayId = helper.getString("body.payOrder.prepayid");
        orderReq.nonceStr = helper.getString("body.payOrder.noncestr");
        orderReq.timeStamp = helper.getString("body.payOrder.timestamp");
        orderReq.packageValue = helper.getString("body.payOrder.package");
        orderReq.sign = helper.getString("body.payOrder.sign");

        // sendReq only hands the order to the WeChat client; the outcome comes back later through
        // onReceiveMsg.
        wxapi.sendReq(orderReq);
    }

    /**
     * Pays the str_amount field, the formatted payMent, with the reply's rechargeID as order ID.
     * Success shows a toast and closes the screen.
     */
    private void aliPay(RequestHelper helper) {
        String price = str_amount;
        AliPayHelp aliPayHelp = new AliPayHelp(getActivity());
        aliPayHelp.payV2(price,"充值：","支付天天骑",helper.getString("body.rechargeID"),new AliPayHelp.PayCallback() {
            @Override
            public void onPaySuccess(String resultInfo) {
                ToastUtils.toast("支付成功");
                getActivity().finish();
            }

            @Override
            public void onPayFail(String resultInfo) {

            }
        });

    }

    @Override
    protected void onReceiveMsg(String action, Bundle args) {
        super.onReceiveMsg(action, args);
        args.getString("transaction");

        if (action.equals("msg_wechat_success")) {
            ToastUtils.toast("支付成功");
            getActivity().finish();
        }

    }
}
