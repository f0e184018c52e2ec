/*
 * Generic activity base that hands all UI work to a ViewDelegate. The delegate is created by
 * reflection from getDelegateClass and receives the lifecycle, key, back, result, permission and
 * memory callbacks. A single broadcast receiver listens for FrameworkConfig.Action_Broadcast and
 * turns each intent into an onReceiveMsg(action, bundle) call. HTTP goes through a lazily built
 * VolleyHelper, and replies reach the delegate. onCreate runs in this order: register in
 * AppActivityStack, build the views, register the receiver, then call delegate.onCreate; onDestroy
 * undoes these steps and nulls the delegate so late network callbacks do nothing.
 */
package com.velvafen.framework.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.velvafen.framework.R;
import com.velvafen.framework.annotation.CoderClassDesc;
import com.velvafen.framework.network.CommonRequest;
import com.velvafen.framework.network.RequestHelper;
import com.velvafen.framework.network.VolleyHelper;
import com.velvafen.framework.utils.FrameworkConfig;
import com.velvafen.framework.utils.LogUtil;
import com.velvafen.framework.utils.SystemUtils;
import com.velvafen.framework.widget.SwipeBackLayout;

import java.util.Map;

@CoderClassDesc(author = "sample_dev", date = "2015-12-12", desc = "BaseActivity for ui")
public abstract class BaseActivity<T extends ViewDelegate> extends FragmentActivity implements IOwnerAction {
    /**
     * 视图代理类
     */
    protected T viewDelegate;

    /**
     * Created once in initReceiver and passed to every registration, including those from
     * registerReceiver(String[]); onDestroy unregisters it.
     */
    private BroadcastReceiver broadcastReceiver;

    /**
     * Built on first use by getVolleyHelper and set back to null by releaseHttp; a later
     * getVolleyHelper call builds a fresh helper.
     */
    @SuppressWarnings({"rawtypes", "unused"})
    private VolleyHelper mVolleyHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with finishActivity in onDestroy, which removes this activity from the same
        // stack.
        AppActivityStack.create().addActivity(this);
        initViews(savedInstanceState);
        initReceiver();
        viewDelegate.onCreate(savedInstanceState);
    }

    @Override
    @SuppressWarnings("rawtypes")
    public VolleyHelper getVolleyHelper() {
        // Lazy creation means this never returns null, and any caller, including onTrimMemory, may
        // create the helper.
        if (mVolleyHelper == null) {
            mVolleyHelper = new VolleyHelper(this);
        }
        return mVolleyHelper;
    }

    private void initReceiver() {

        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent it) {
                // An "action" extra takes precedence over the intent's own action; for example, an
                // intent with action Action_Broadcast and extra action="refresh" is delivered as
                // "refresh".
                String action = it.getStringExtra("action");
                LogUtil.d(getPageName() + " : onReceive action:" + action);
                Bundle bundle = it.getExtras();
                if (action == null) {
                    action = it.getAction();
                }
                // getExtras is null when the intent carries no extras; then no "error" key is
                // written and onReceiveMsg receives a null bundle. When "error" is absent, it is
                // stored as -1.
                if (bundle != null) {
                    int error = it.getIntExtra("error", -1);
                    bundle.putInt("error", error);
                    saveParamsForBundle(it, bundle);
                }
                onReceiveMsg(action, bundle);
            }
        };

        IntentFilter filter = new IntentFilter();
        filter.addAction(FrameworkConfig.Action_Broadcast);
        // From Android 13, RECEIVER_NOT_EXPORTED keeps broadcasts sent by other apps from reaching
        // this receiver; older versions use the two-argument overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(broadcastReceiver, filter, RECEIVER_NOT_EXPORTED);        // 广播注册
        } else {
            registerReceiver(broadcastReceiver, filter);        // 广播注册
        }
    }

    /**
     * 把intent的参数存到bundle中
     *
     * @param it
     * @param bundle
     */
    protected void saveParamsForBundle(Intent it, Bundle bundle) {

    }

    /**
     * 注册广播的action列表
     *
     * @param actions
     */
    protected final void registerReceiver(String[] actions) {
        // A null array registers nothing. Action_Broadcast is always added back, so the extra
        // actions do not replace the default channel. The same receiver object is used, so every
        // action ends in onReceiveMsg.
        if (actions != null) {
            IntentFilter filter = new IntentFilter();
            for (String act : actions) {
                filter.addAction(act);
            }
            filter.addAction(FrameworkConfig.Action_Broadcast);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(broadcastReceiver, filter, RECEIVER_NOT_EXPORTED);        // 广播注册
            } else {
                registerReceiver(broadcastReceiver, filter);        // 广播注册
            }
        }
    }


    /**
     * 接受到广播
     *
     * @param action
     * @param data
     */
    protected void onReceiveMsg(String action, Bundle data) {
        // Subclasses that override this must call super, or the delegate stops getting broadcasts.
        viewDelegate.onReceiveMsg(action, data);
    }

    /**
     * 初始化滑动返回
     */
    protected final void initSwipeBack() {
        try {
            // Inflated with no parent and then attached to the activity. If inflation or attaching
            // throws, the stack trace is printed and the page runs without swipe-back.
            SwipeBackLayout swipeBackLayout = (SwipeBackLayout) LayoutInflater.from(this).inflate(R.layout.layout_swipe_back, null);
            swipeBackLayout.attachToActivity(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 通过反射创建代理类
     *
     * @return
     */
    protected abstract Class<T> getDelegateClass();

    public void initViews(Bundle savedInstanceState) {
        try {
            // newInstance needs an accessible no-argument constructor; both reflection failures
            // are rethrown as RuntimeException, so the activity cannot start without a delegate.
            viewDelegate = getDelegateClass().newInstance();
            // The owner is set before create so the delegate can reach this activity while it
            // builds its views.
            viewDelegate.setOwnerAction(this);
        } catch (InstantiationException e) {
            throw new RuntimeException("create IDelegate error");
        } catch (IllegalAccessException e) {
            throw new RuntimeException("create IDelegate error");
        }
        // create must run before getRootView, and initWidget and initActionBar run only after the
        // root is the content view, so they can find views in the window.
        viewDelegate.create(getLayoutInflater(), null, savedInstanceState);
        setContentView(viewDelegate.getRootView());
        viewDelegate.initWidget();
        viewDelegate.initActionBar();
    }

    @Override
    protected void onDestroy() {
        // The receiver is unregistered exactly once, here, because it is registered in onCreate
        // through initReceiver.
        unregisterReceiver(broadcastReceiver);
        if (viewDelegate != null) {
            viewDelegate.onDestroy();
            // With the delegate null, the Volley callbacks in makeHttpRequest skip all work if a
            // reply arrives after destruction.
            viewDelegate = null;
        }
        LogUtil.d(getPageName() + "  onDestroy  ");
        super.onDestroy();
        // Runs after super.onDestroy; it destroys the helper so pending requests do not outlive
        // the page.
        releaseHttp();
        AppActivityStack.create().finishActivity(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        viewDelegate.onSaveInstanceState(outState);
    }

    /**
     * 取消请求
     */
    public void releaseHttp() {
        // The null check makes repeated calls harmless, for example a manual call followed by the
        // one in onDestroy.
        if (null != mVolleyHelper) {
            mVolleyHelper.destroy();
            mVolleyHelper = null;
        }
    }

    @Override
    public void onLowMemory() {
        if (viewDelegate != null) {
            viewDelegate.onLowMemory();
        }
        super.onLowMemory();
        LogUtil.d(getPageName() + "  onLowMemory  ");
    }

    @Override
    public void onTrimMemory(int level) {
        if (viewDelegate != null) {
            viewDelegate.onTrimMemory(level);
        }
        // Only levels at or above TRIM_MEMORY_MODERATE (60, and 80 for COMPLETE) cancel requests
        // and clear the Volley cache; for example, level 20 (UI_HIDDEN) is only forwarded to the
        // delegate.
        if (level >= TRIM_MEMORY_MODERATE) {
            if (getVolleyHelper() != null) {
                getVolleyHelper().cancelRequest();
            }
            // 清除文件缓存
            VolleyHelper.clearCache();
        }
        super.onTrimMemory(level);
        LogUtil.d(getPageName() + "  onTrimMemory  level = " + level);

    }

    @Override
    protected void onPause() {
        // These lifecycle forwards have no null check; they depend on viewDelegate being set from
        // onCreate until onDestroy. The delegate is called before super.
        viewDelegate.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        viewDelegate.onResume();
        super.onResume();
    }

    @Override
    public void onStart() {
        viewDelegate.onStart();
        super.onStart();
    }


    @Override
    public void onRestart() {
        viewDelegate.onRestart();
        super.onRestart();
    }

    @Override
    public void onStop() {
        viewDelegate.onStop();
        super.onStop();
    }

    /**
     * 返回键操作
     */
    protected void onBack() {
        finish();
    }

    /**
     * 延迟返回
     */
    @Override
    public void onDelayBack() {
        // The Handler is bound to the looper of the calling thread, normally the main thread;
        // onBack, and so finish, runs 1000 ms later.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                onBack();
            }
        }, 1000);
    }

    @Override
    public Activity getThisActivity() {
        return this;
    }

    @Override
    public void makeHttpRequest(final RequestHelper requestHelper) {
        // With no network the request is not sent, but the delegate still gets onResponse with an
        // unparsed helper, and then a network-error toast is shown.
        if (SystemUtils.checkNet(this)) {
            // A null loading value means no progress UI; any other value is handed to
            // showProgress.
            if (requestHelper.loading != null) {
                viewDelegate.showProgress(requestHelper.loading);
            }
            if (getVolleyHelper() != null) {
                // getMethod() returning true selects POST, and false selects GET.
                CommonRequest request = new CommonRequest(requestHelper.getMethod() ? Request.Method.POST : Request.Method.GET,
                        requestHelper.getUrl(), new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        if (viewDelegate != null) {
                            // Success order: parse the body into the helper, run the
                            // onRequestFinish hook, notify the delegate, then call finish. The
                            // error path runs the same steps without parse.
                            requestHelper.parse(response);
                            onRequestFinish(requestHelper);
                            viewDelegate.onResponse(requestHelper);
                            requestHelper.finish();
                        }
                    }

                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        LogUtil.d("", getPageName() + "error = " + error);
                        if (viewDelegate != null) {
                            onRequestFinish(requestHelper);
                            viewDelegate.onErrorResponse(requestHelper);
                            requestHelper.finish();
                        }
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() {
                        LogUtil.d(getPageName() + " : " + requestHelper.getUrl() + "?" + requestHelper.getParamMap());
                        // Volley reads this map when it builds the request body, so the parameters
                        // are logged at that moment.
                        return requestHelper.getParamMap();
                    }

                    @Override
                    public Map<String, Object> getFileUploads() {
                        // Supplies the helper's file map to CommonRequest through its
                        // getFileUploads hook.
                        return requestHelper.getFileMap();
                    }
                };
                getVolleyHelper().addRequest(request);
            } else {
                // Because getVolleyHelper never returns null, the request is normally queued; this
                // branch reports to the delegate without sending anything.
                viewDelegate.onResponse(requestHelper);
            }
        } else {
            viewDelegate.onResponse(requestHelper);
            String toast = getString(R.string.string_toast_net_error);
            viewDelegate.showToast(toast);
        }
    }

    /**
     * 网络请求结束，执行该方法
     *
     * @param requestHelper
     */
    protected void onRequestFinish(final RequestHelper requestHelper) {

    }

    /**
     * 子类可获取到返回按钮的事件
     */
    @Override
    public void onBackPressed() {
        // Here the delegate returns true to let the default back handling (finishing) go ahead and
        // false to consume the event; with no delegate, back always proceeds.
        boolean isFinish = true;
        if (viewDelegate != null) {
            isFinish = viewDelegate.onBackPressed();
        }
        if (isFinish) {
            super.onBackPressed();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Enter animation 0 gives the revealed activity no animation, while this one slides out to
        // the right.
        overridePendingTransition(0, R.anim.base_slide_right_out);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        LogUtil.d("requestCode = " + requestCode);
        if (viewDelegate != null) {
            viewDelegate.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public void startActivity(Intent intent) {
        // Only this single-argument overload adds the slide-in animation; other start methods keep
        // the system default.
        super.startActivity(intent);
        activityAnim();
    }

    /**
     * 添加后面开启页面的动画
     */
    protected void activityAnim() {
        overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (viewDelegate != null) {
            viewDelegate.onNewIntent(intent);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The convention is the opposite of onBackPressed: true from the delegate means the key is
        // consumed, and false falls through to the default handling.
        boolean isFinish = false;
        if (viewDelegate != null) {
            isFinish = viewDelegate.onKeyDown(keyCode, event);
        }
        if (isFinish) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results reach only the delegate, and are dropped when the delegate is null.
        if (viewDelegate != null) {
            viewDelegate.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * 获取当前页面名称
     *
     * @return
     */
    protected abstract String getPageName();
}
