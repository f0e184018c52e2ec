/*
 * Base class for the view layer of a screen: a subclass supplies a layout id and widget setup, and
 * the owning screen forwards lifecycle, key, permission and network callbacks to it. create must
 * run first, since it sets rootView, and getActivity, bindView, the progress HUD and the touch
 * listener that hides the keyboard all depend on that view. Network results arrive through
 * onResponse or onErrorResponse. Each of these dismisses the HUD, lets the subclass apply the
 * result through updateViewDelegate, calls completeRefresh and then decides on a toast. The
 * keyboard helpers and the back action reach the activity through mOwnerAction, so setOwnerAction
 * must be called before they are used.
 */
package com.velvafen.framework.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.velvafen.framework.R;
import com.velvafen.framework.annotation.AnnotateUtils;
import com.velvafen.framework.annotation.CoderClassDesc;
import com.velvafen.framework.annotation.CoderMethodDesc;
import com.velvafen.framework.network.RequestHelper;
import com.velvafen.framework.utils.LogUtil;
import com.velvafen.framework.utils.StringUtils;
import com.velvafen.framework.utils.ToastUtils;
import com.velvafen.framework.widget.actionbar.AbstractAction;
import com.velvafen.framework.widget.actionbar.ActionBar;
import com.velvafen.framework.widget.svprogresshud.SVProgressHUD;

@CoderClassDesc(author = "sample_author", date = "2015-12-12", desc = "ViewDelegate 视图层代理的基类")
public abstract class ViewDelegate implements View.OnClickListener {

    /**
     * Shared by showProgress and stopProgress. stopProgress removes every pending callback and
     * message on this handler, so runnables that subclasses post here are dropped when the HUD is
     * dismissed.
     */
    public Handler mHandler = new Handler();
    private ActionBar actionBar;
    private Bundle mBundle;
    private SVProgressHUD mSVProgressHUD;
    protected IOwnerAction mOwnerAction;
    protected View rootView;
    /**
     * Kept from create so subclasses can read it after the view is inflated.
     */
    protected Bundle savedInstanceState;
    private Fragment mFragment;

    /**
     * Looks up R.id.actionbar in the root view and caches it only when the view found is an
     * ActionBar. It returns null when the layout has none, so setTitle and setBackAction need a
     * layout that contains one.
     */
    public ActionBar getActionBar() {

        if (actionBar == null) {
            View barView = bindView(R.id.actionbar);
            if (barView instanceof ActionBar) {
                actionBar = (ActionBar) barView;
            }
        }
        if (actionBar == null) {
            LogUtil.d("actionBar == null --- -----");
        }
        return actionBar;
    }


    public void setOwnerAction(IOwnerAction ownerAction) {
        mOwnerAction = ownerAction;
    }

    public abstract int getRootLayoutId();

    /**
     * 初始化视图
     * <p/>
     * 初始化视图后，view底下的所有控件都应该已经初始好了
     * <p/>
     * 这个函数应该只初始化vivew，不执行其它任何具体操作
     */
    public abstract void initWidget();

    /**
     * Sets rootView, binds annotated fields, creates the HUD and installs the touch listener. The
     * HUD is built after inflation because getActivity reads the root view's context, which must
     * be an Activity.
     */
    public void create(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        LogUtil.d("  create  ----   ");

        this.savedInstanceState = savedInstanceState;
        int rootLayoutId = getRootLayoutId();


        // With attachToRoot false, the inflated view is returned without being added to container.
        rootView = inflater.inflate(rootLayoutId, container, false);
        rootView.setBackgroundResource(R.color.bg_color);
        // 绑定注解声明的控件
        AnnotateUtils.initBindView(this, rootView);
        mSVProgressHUD = new SVProgressHUD(getActivity());
        enableClickHideKeyboard();
    }

    protected abstract void initActionBar();

    /**
     * request 后的回掉函数请使用 updateViewDelegate
     */
    public abstract void request();

    protected void hideKeyBoard() {
        AnnotateUtils.hideAllEditText(getActivity(), this.getClass(), getRootView());
    }

    public void setFragment(Fragment fragment) {
        mFragment = fragment;
    }

    public Fragment getFragment() {
        return mFragment;
    }

    /**
     * 点击隐藏输入法
     */
    public void enableClickHideKeyboard() {
        //点击隐藏输入法
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {  // 如果手指按下
                    hideKeyBoard();
                }
                // Returning false leaves the touch unconsumed, so the view's normal touch handling
                // still runs after the keyboard is hidden.
                return false;
            }
        });
    }

    /**
     * 所有view联网的请求都应该在这个方法中处理
     *
     * @param helper
     * @return 是否更新成功 ，不成功时候不做一些后处理
     */
    public abstract boolean updateViewDelegate(RequestHelper helper);

    public void onLowMemory() {
        LogUtil.d(this.getClass().getSimpleName() + "  onLowMemory  ");
    }

    public void onTrimMemory(int level) {
        LogUtil.d(this.getClass().getSimpleName() + "  onTrimMemory  ");
    }

    public void onDestroy() {
    }

    /**
     * 这个方法只在创建的时候执行一次
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onDestroyView() {
    }

    /**
     * 做一些资源的回收把
     */
    public void onPause() {
        // Dismisses a HUD that is still showing and drops its pending 15-second auto-dismiss.
        stopProgress();
        // 隐藏输入法，否则从当前页面点击返回，进入下一个页面 输入法还存在
        hideKeyBoard();
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onResume() {

    }

    public void onStop() {
    }

    public void onStart() {
    }



    public void onRestart() {
    }

    protected void onReceiveMsg(String what, Bundle msg) {
    }

    public int getOptionsMenuId() {
        return 0;
    }


    /**
     * Receives clicks for views registered through bindView(id, true), which onClick passes on.
     */
    public void widgetClick(View v) {
    }

    @Override
    public void onClick(View v) {
        widgetClick(v);
    }

    public View getRootView() {
        return rootView;
    }

    public void setTitle(int resId) {
        // Resolves the string through the root view's activity, so it only works after create.
        setTitle(getActivity().getString(resId));
    }

    public void setTitle(String title) {
        getActionBar().setTitle(title);
    }

    public void setBackAction() {
        getActionBar().setHomeAction(new BackAction());
    }

    private class BackAction extends AbstractAction {
        public BackAction() {
            super(R.drawable.ic_return_white);
        }

        @Override
        public int getBackgroundResource() {
            return 0;
        }

        @Override
        public void performAction(View view) {
            // Finishes the activity from mOwnerAction, not the root view's context, so
            // setOwnerAction must have been called.
            mOwnerAction.getThisActivity().finish();
        }
    }

    protected void startActivityFromFragmentForResult(Intent intent, int requestCode) {
    }

    protected <T extends View> T bindView(int nResId) {
        return (T) getRootView().findViewById(nResId);
    }


    protected <T extends View> T bindView(View pView, int nResId) {
        return (T) pView.findViewById(nResId);
    }

    /**
     * With click true, this delegate becomes the view's click listener, so taps reach widgetClick.
     */
    protected <T extends View> T bindView(int nResId, boolean click) {
        T t = (T) getRootView().findViewById(nResId);
        if (click) {
            t.setOnClickListener(this);
        }

        return t;
    }

    /**
     * 返回 rootView 所在的 Activity
     *
     * the <T> is just a cover of activity
     *
     * @param <T>
     * @return
     */
    public <T extends Activity> T getActivity() {

        // Unchecked cast: T is whatever type the caller assigns the result to, so a mismatch fails
        // with ClassCastException at the call site.
        return (T) rootView.getContext();
    }

    public Context getContext() {
        return getActivity();
    }
    @SuppressLint("NewApi")
	public void hideKeyboard(EditText edit) {
        if (edit != null) {
            InputMethodManager imm = (InputMethodManager) mOwnerAction.getThisActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
        }
    }

    public void showKeyboard(EditText edit) {
        if (edit != null) {
            InputMethodManager imm = (InputMethodManager) mOwnerAction.getThisActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            // SHOW_FORCED asks the input method to stay shown until it is explicitly hidden.
            imm.showSoftInput(edit, InputMethodManager.SHOW_FORCED);
        }
    }

    public void showProgress(int resId) {
        showProgress(getContext().getString(resId));
    }
    @SuppressLint("NewApi")
	public void showProgress(String text) {

        // Empty text shows nothing. Otherwise a runnable dismisses the HUD after 15000 ms, so a
        // request that never answers cannot leave it up indefinitely.
        if (StringUtils.isNotEmpty(text)) {
            mSVProgressHUD.showWithStatus(text);

            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    stopProgress();
                }
            }, 15000);
        }
    }

    public void stopProgress() {
        // Callbacks are cleared only while a HUD is showing; if it is already gone, runnables
        // pending on mHandler stay queued.
        if (mSVProgressHUD != null && mSVProgressHUD.isShowing()) {
            mSVProgressHUD.dismissImmediately();
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    public void showToast(String msg) {
        ToastUtils.toast(msg);
    }


    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    public void onNewIntent(Intent intent) {

    }

    protected boolean checkResult(RequestHelper helper) {
        return true;
    }


    protected void completeRefresh() {
    }

    /**
     * Runs when a request completes: it dismisses the HUD, lets the subclass apply the result,
     * calls completeRefresh, then shows the result toast only when checkResult allows it, which by
     * default it does.
     */
    @CoderMethodDesc(author = "sample_author", date = "2016-1-8", desc = "网络请求的响应函数，返回结果")
    public final void onResponse(RequestHelper helper) {
        stopProgress();

        updateViewDelegate(helper);
        completeRefresh();


        // 请求错误 提示
        if (checkResult(helper)) {
            onRequestToast(helper);
        }
    }

    /**
     * Follows the same steps as onResponse, but the final toast comes from onRequestFail and
     * checkResult is not consulted.
     */
    public final void onErrorResponse(RequestHelper helper) {
        stopProgress();

        updateViewDelegate(helper);
        completeRefresh();

        onRequestFail(helper);
    }

    /**
     * Shows a toast only when helper.isOk() is false. It uses the helper's message when
     * mJsonObject is set, and a generic request-error string otherwise.
     */
    protected void onRequestFail(RequestHelper helper) {

        // 服务器返回的错误
        if (!helper.isOk()) {
            if (helper.mJsonObject != null) {

                // 具名的错误
                showToast(helper.getMessage());
            } else {

                // 代码内的错误
                showToast(getActivity().getString(R.string.string_toast_request_error));
            }
        }
    }


    /**
     * A failure shows helper.getMessage(). A success shows loadingSucc only when it is non-empty,
     * so requests without a success text stay silent.
     */
    protected void onRequestToast(RequestHelper helper) {
        // 服务器返回的错误
        if (!helper.isOk()) {
            showToast(helper.getMessage());

        } else {
            if (StringUtils.isNotEmpty(helper.loadingSucc)) {
                showToast(helper.loadingSucc);
            }
        }
    }


    public void onVisible() {
    }

    public void onSelected() {
    }

    public boolean restoreCurrentState(Bundle bundle) {
        return true;
    }

    public boolean saveCurrentState(Bundle bundle) {
        return true;
    }

    public void onPauseClear() {
    }

    public boolean onBackPressed() {
        return true;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		LogUtil.d("");
		// Only request code 0 is inspected, and only its first result counts: grantResults
		// {GRANTED, DENIED} is treated as granted. A denial gets nothing beyond the error log.
		switch (requestCode) {
		case 0:
			boolean isOK = permissions.length > 0 && grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED;
			if (!isOK) {
				LogUtil.e("授权失败！");
			}
			break;
		default:
			break;
		}
	}

}
