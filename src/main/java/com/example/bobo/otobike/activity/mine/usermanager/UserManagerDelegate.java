/*
 * Drives the account-management screen: request() fetches the member's binding info and
 * trade-password info, and updateViewDelegate routes each response by action name to refresh the
 * phone, QQ, WeChat and Weibo labels and the trade-password label. Clicks go through widgetClick,
 * which either opens another screen or starts binding or unbinding a third-party account. Binding
 * goes through BoundAccount with a MyBoundAccount listener, and unbinding sends
 * removeThirdBanding.json; both, on success, call getMemberDetail, whose response replaces
 * userModel and redraws the labels. The click handlers read userModel, which is first set from
 * UserManager in initWidget.
 */
package com.example.bobo.otobike.activity.mine.usermanager;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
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
import com.example.bobo.otobike.activity.login.ForgotPswActivity;
import com.example.bobo.otobike.activity.login.LoginActivity;
import com.example.bobo.otobike.activity.mine.bandphone.BandPhoneActivity;
import com.example.bobo.otobike.activity.mine.bound.BoundAccount;
import com.example.bobo.otobike.activity.mine.bound.BoundActivity;
import com.example.bobo.otobike.activity.mine.modifypassword.ModifyPswActivity;
import com.example.bobo.otobike.model.UserModel;
import com.example.bobo.otobike.utils.JsRequestHelper;
import com.example.bobo.otobike.utils.MasterUtils;
import com.example.bobo.otobike.utils.UserManager;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.List;

public class UserManagerDelegate extends MasterViewDelegate {

	@BindView(id = R.id.phone)
	private TextView phone;
	@BindView(id = R.id.qq)
	private TextView qq;
	@BindView(id = R.id.weixin)
	private TextView weixin;
	@BindView(id = R.id.weibo)
	private TextView weibo;
	@BindView(id = R.id.set_reset_buy_password)
	private TextView set_reset_buy_password;// 显示交易密码的
	@BindView(id = R.id.bt_exit_login, click = true)
	private Button bt_exit_login;
	@BindView(id = R.id.rl_phone, click = true)
	private RelativeLayout rl_phone;// 绑定手机号
	@BindView(id = R.id.rl_qq, click = true)
	private RelativeLayout rl_qq; // 绑定qq
	@BindView(id = R.id.rl_weixin, click = true)
	private RelativeLayout rl_weixin;// 绑定微信
	@BindView(id = R.id.rl_weibo, click = true)
	private RelativeLayout rl_weibo; // 绑定微博
	@BindView(id = R.id.rl_deal_password, click = true)
	private RelativeLayout rl_deal_password;// 设置或修改交易密码
	@BindView(id = R.id.rl_update_password, click = true)
	private RelativeLayout rl_update_password;// 设置或修改登陆密码
	@BindView(id = R.id.rl_forget, click = true)
	private RelativeLayout rl_forget;

	/**
	 * Stays false until a getMemberMoreInfo.json response sets it; rl_deal_password uses it to
	 * choose between the modify and set trade-password screens.
	 */
	private boolean hasBuyPwd;// 是否有交易密码
	/**
	 * The stored member until a getMemberTotalInfo.json or getMemberDetail.json response replaces
	 * it; read by the phone, QQ, WeChat, Weibo and login-password click handlers.
	 */
	private UserModel userModel;

	public UserManagerDelegate() {

	}

	@Override
	public int getRootLayoutId() {
		return R.layout.activity_user_manager;
	}

	@Override
	protected void initActionBar() {
		setTitle("账号管理");
		setBackAction();
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
			case R.id.rl_phone:
				Bundle bundle = new Bundle();
				bundle.putString("phone", phone.getText().toString());
				// A bound phone opens BoundActivity with the currently displayed number in the
				// bundle; otherwise BandPhoneActivity opens with no extras.
				if (userModel.isBandPhone()) {
					SystemUtils.jumpActivity(getContext(),BoundActivity.class,bundle);
				} else {
					SystemUtils.jumpActivity(getContext(),BandPhoneActivity.class);
				}
				break;
			case R.id.rl_qq:
				bandQQ();
				break;
			case R.id.rl_weixin:
				bandWeiXin();
				break;
			case R.id.rl_weibo:
				bandWeiBo();
				break;
			case R.id.rl_deal_password:
				Bundle payPasswordBundle = new Bundle();
				// The bundle passed to the modify screen is empty; the set screen gets null
				// instead.
				if (hasBuyPwd) {
					SystemUtils.jumpActivity(getContext(), ModifyPayPassWordActivity.class, payPasswordBundle);
				} else {
					SystemUtils.jumpActivity(getContext(), SetPayPasswordActivity.class, null);
				}
				break;
			case R.id.rl_update_password:// 登陆密码的修改
				// Accounts logged in through a third party get a toast instead of the
				// change-password screen.
				if (userModel.isThirdpart()) {
					ToastUtils.toast("第三方登录无需修改密码");
				} else {
					SystemUtils.jumpActivity(getContext(),ModifyPswActivity.class);
				}
				break;
			case R.id.rl_forget:
				SystemUtils.jumpActivity(getActivity(), ForgotPswActivity.class);
				break;
			case R.id.bt_exit_login:
				logout();
				break;
		}
	}

	private boolean _boundSuccess = false;


	// 绑定微博
	private void bandWeiBo() {
		// Binding needs a bound phone first. If Weibo is already bound, the switch/unbind dialog
		// opens with type 2; otherwise binding starts with platform code 3. The three methods
		// share this shape, and each dialog type is its platform code minus one (QQ 0/1, WeChat
		// 1/2, Weibo 2/3).
		if (userModel.isBandPhone()) {
			if (userModel.isBandWeiBo()) {
				showDialog("微博", 2);
			} else {
				showProgress("绑定中");
				BoundAccount.getInstance(getContext()).boundThirdPlatform(SHARE_MEDIA.SINA, 3, getActivity(), new MyBoundAccount());
			}
		} else {
			ToastUtils.toast("请先绑定手机");
		}
	}

	// 绑定微信
	private void bandWeiXin() {
		if (userModel.isBandPhone()) {
			if (userModel.isBandWeiXin()) {
				showDialog("微信", 1);
			} else {
				showProgress("绑定中");
				BoundAccount.getInstance(getContext()).boundThirdPlatform(SHARE_MEDIA.WEIXIN, 2, getActivity(), new MyBoundAccount());
			}
		} else {
			ToastUtils.toast("请先绑定手机");
		}
	}

	// 绑定qq
	private void bandQQ() {
		if (userModel.isBandPhone()) {
			if (userModel.isBandQQ()) {
				showDialog("QQ", 0);
			} else {
				showProgress("绑定中");
				BoundAccount.getInstance(getContext()).boundThirdPlatform(SHARE_MEDIA.QQ, 1, getActivity(), new MyBoundAccount());
			}
		} else {
			ToastUtils.toast("请先绑定手机");
		}
	}


	@Override
	public void initWidget() {
		userModel = UserManager.getUser(getContext());
	}

	/**
	 * Binding callback: success stops the progress and re-fetches member detail so labels and
	 * userModel reflect the new binding; failure only stops the progress, with a specific message
	 * for code 10001 alone.
	 */
	class MyBoundAccount implements BoundAccount.BoundListener{

		@Override
		public void boundSuccess() {
			ToastUtils.toast("绑定成功");
			stopProgress();
			getMemberDetail();
		}

		@Override
		public void boundFail(int code) {
			if (code == 10001){
				ToastUtils.toast("该账号已经与其它账号绑定了");
			}
			stopProgress();
		}
	}

	@Override
	public boolean updateViewDelegate(RequestHelper helper) {
		// Success responses are dispatched by action name; any other successful action is ignored.
		if (helper.isOk()) {
			if(helper.equalsAction("getMemberTotalInfo.json")){
				// Total info nests the member under body.data.rows.member, unlike
				// getMemberDetail.json, which returns a list at body.data.rows.
				userModel = helper.getModel("body.data.rows.member", UserModel.class);
				initBandView(userModel);
			}else if(helper.equalsAction("getMemberMoreInfo.json")){
				setResetBuyPassword(helper);
			}else if (helper.equalsAction("removeThirdBanding.json")) {
				ToastUtils.toast("解除绑定成功");
				stopProgress();
				getMemberDetail();
			}else if(helper.equalsAction("getMemberDetail.json")){
				if (_boundSuccess) {
					_boundSuccess = false;
				}
				// Only the first row is used; an empty list leaves both the labels and userModel
				// unchanged.
				List<UserModel> modelList = helper.getModelList("body.data.rows", UserModel.class);
				if (modelList.size() > 0) {
					UserModel mUserModel = modelList.get(0);
					initBandView(mUserModel);
					this.userModel = mUserModel;
				}
			}

		} else {
			// Only the unbind request has its progress stopped here, because the bind flow's
			// progress is stopped by MyBoundAccount. Every failed action shows the server's
			// header.msg.
			if (helper.equalsAction("removeThirdBanding.json")) {
				stopProgress();
			}
			ToastUtils.toast(helper.getString("header.msg"));
		}

		// Returns true for every response, whether or not the action was handled.
		return true;
	}

	private void getMemberDetail(){
		// Sends the master info from MasterUtils as parameters and shows "刷新中..." while loading,
		// with an empty success message.
		RequestHelper helper = JsRequestHelper.create("getMemberDetail.json", null)
				.addParams(MasterUtils.addMasterInfo(getActivity(),null));
		helper.loading = "刷新中...";
		helper.loadingSucc = "";
		mOwnerAction.makeHttpRequest(helper);
	}

	/**
	 * Writes labels from the given model only; the caller decides whether it also becomes
	 * userModel. The phone and QQ labels show the bound value, while WeChat and Weibo show only a
	 * bound status; unbound entries turn red.
	 */
	private void initBandView(UserModel userModel){
		if (StringUtils.isEmpty(userModel.phone)) {
			phone.setText("未绑定");
			phone.setTextColor(getActivity().getResources().getColor(R.color.red));
		} else {
			phone.setText(userModel.phone);
			phone.setTextColor(getActivity().getResources().getColor(R.color.black));
		}

		if (userModel.isBandQQ()) {
			qq.setText(userModel.qq);
			qq.setTextColor(getActivity().getResources().getColor(R.color.black));
		} else {
			qq.setText("未绑定");
			qq.setTextColor(getActivity().getResources().getColor(R.color.red));
		}
		if (userModel.isBandWeiXin()) {
			weixin.setText("已绑定");
			weixin.setTextColor(getActivity().getResources().getColor(R.color.black));
		} else {
			weixin.setText("未绑定");
			weixin.setTextColor(getActivity().getResources().getColor(R.color.red));
		}
		if (userModel.isBandWeiBo()) {
			weibo.setText("已绑定");
			weibo.setTextColor(getActivity().getResources().getColor(R.color.black));
		} else {
			weibo.setText("未绑定");
			weibo.setTextColor(getActivity().getResources().getColor(R.color.red));
		}
	}

	/**
	 * Reads the model from body.data, records whether a trade password exists and picks the label
	 * text to match.
	 */
	private void setResetBuyPassword(RequestHelper helper){
		UserModel userModel = helper.getModel("body.data", UserModel.class);

		hasBuyPwd = userModel.isSetBuyPassWord();

		if (hasBuyPwd) {
			set_reset_buy_password.setText("修改交易密码");
		} else {
			set_reset_buy_password.setText("设置交易密码");
		}
	}

	@Override
	public int getOptionsMenuId() {
		return super.getOptionsMenuId();
	}

	private void logout() {
		// The alert has a cancel button and a single confirm entry; the handler acts only on
		// position 0. It broadcasts msg_logout before clearing the stored user, then opens
		// LoginActivity with tabId 0 and finishes this activity.
		AlertView alertView = new AlertView(getActivity().getString(R.string.string_common_tip), getActivity().getString(R.string.string_common_logout), getActivity().getString(R.string.string_common_cancel), new String[]{getActivity().getString(R.string.string_common_sure)}, null, getActivity(), AlertView.Style.Alert, new AlertView.OnItemClickListener() {
			@Override
			public void onItemClick(Object o, int position) {
				if (position == 0) {
					// 广播退出
					SystemUtils.broadcast(getActivity(), "msg_logout");
					// 清除用户登录信息
					UserManager.clearUser(getActivity());
					Bundle bundle = new Bundle();
					bundle.putInt("tabId", 0);
					SystemUtils.jumpActivity(getActivity(), LoginActivity.class, bundle, true);
					getActivity().finish();
				}
			}
		}).setCancelable(true).setOnDismissListener(null);
		alertView.show();
	}

	@Override
	public void request() {
		// The two requests are sent independently, and updateViewDelegate handles each response on
		// its own branch, so the binding labels and the trade-password label fill in separately.
		getNetData("getMemberTotalInfo.json");
		getNetData("getMemberMoreInfo.json");
	}


	private void getNetData(String action){
		RequestHelper helper = JsRequestHelper.create(action, null).addParams(MasterUtils.addMasterInfo(getActivity(), null));
		helper.loading = "加载中...";
		helper.loadingSucc = "";
		mOwnerAction.makeHttpRequest(helper);
	}

	/**
	 * Item index 0 re-binds the platform (switching), 1 unbinds it, and 2 only logs. Example: type
	 * 1 (WeChat) with index 0 calls boundThirdPlatform with WEIXIN and 2; with index 1 it sends
	 * thirdType "2".
	 */
	public void showDialog(String message, final int type) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setTitle("切换or解除绑定");

		builder.setItems(new String[]{"切换绑定", "解除绑定", "取消"},
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								switch (which) {
									case 0:
										Log.i("builder", "0");
										_boundSuccess = false;
										showProgress("切换中");
										switch (type) {
											case 0:
												BoundAccount.getInstance(getContext()).boundThirdPlatform(SHARE_MEDIA.QQ, 1, getActivity(), new MyBoundAccount());
												break;
											case 1:
												BoundAccount.getInstance(getContext()).boundThirdPlatform(SHARE_MEDIA.WEIXIN, 2, getActivity(), new MyBoundAccount());
												break;
											case 2:
												BoundAccount.getInstance(getContext()).boundThirdPlatform(SHARE_MEDIA.SINA, 3, getActivity(), new MyBoundAccount());
												break;
										}
										break;
									case 1:
										_boundSuccess = false;
										showProgress("解除中");
										Log.i("builder", "1");
										switch (type) {
											case 0:
												removeThirdBond("1");
												break;
											case 1:
												removeThirdBond("2");
												break;
											case 2:
												removeThirdBond("3");
												break;
										}
										break;
									case 2:
										Log.i("builder", "2");
										break;
								}
							}
						});
		builder.show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Forwards the result to UMShareAPI before super, as the Umeng social SDK needs to
		// complete a third-party authorization started by boundThirdPlatform.
		UMShareAPI mShareAPI = UMShareAPI.get(getContext());
		mShareAPI.onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
		Log.i("onActivityResult", resultCode + "");
		Log.i("onActivityResult", requestCode + "");
	}

	/**
	 * 解绑第三方平台
	 */
	public void removeThirdBond(String thirdType) {
		// Sends the platform code as thirdType along with the master info and uses helper.request
		// rather than makeHttpRequest. The progress shown by showDialog is stopped in
		// updateViewDelegate on both success and failure.
		RequestHelper helper = JsRequestHelper.create("removeThirdBanding.json", null)
				.addParam("thirdType", thirdType).addParams(MasterUtils.addMasterInfo(getActivity(), null));
		helper.request(mOwnerAction);
	}

}
