/*
 * Base fragment that hands all view work to a delegate of type T, which onCreate builds by
 * reflection from getDelegateClass. Lifecycle callbacks, activity results and messages are passed
 * on to that delegate. HTTP goes through a VolleyHelper taken from the parent listener when one is
 * set, and otherwise made lazily here; its requests are cancelled on pause and this fragment's own
 * helper is destroyed on destroy. makeHttpRequest turns a RequestHelper into a CommonRequest and
 * sends the result through onRequestFinish and then the delegate. On view destroy and on
 * save-instance, delegate state is written into the fragment's arguments under the class simple
 * name, and it is read back after the view is created.
 */
package com.velvafen.framework.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.velvafen.framework.R;
import com.velvafen.framework.annotation.CoderClassDesc;
import com.velvafen.framework.network.CommonRequest;
import com.velvafen.framework.network.RequestHelper;
import com.velvafen.framework.network.VolleyHelper;
import com.velvafen.framework.utils.LogUtil;
import com.velvafen.framework.utils.SystemUtils;

import java.util.Map;

/**
 * 
 * @ClassName: BaseFragment
 * @Description: Presenter层的实现基类，
 * 
 */
@CoderClassDesc(author = "framework_dev", date = "2015-12-12", desc = "BaseFragment Presenter层的实现基类")
@SuppressWarnings("unchecked")
public abstract class BaseFragment<T extends ViewDelegate> extends Fragment implements IOwnerAction {

    /**
     * Optional supplier of a shared helper; while it is set, getVolleyHelper returns the parent's
     * helper and leaves mVolleyHelper untouched.
     */
    IParentListener mParentListener;

    /**
     * The fragment's own helper, created on first demand only when no parent listener is set, and
     * released by releaseHttp.
     */
    private VolleyHelper mVolleyHelper = null;

    /**
     * Set in onCreate and nulled in onDestroy; callbacks that can run late check it for null
     * before use.
     */
    public T viewDelegate;

    public void setParentListener(IParentListener parentListener) {
        this.mParentListener = parentListener;
    }

    @Override
    public VolleyHelper getVolleyHelper() {
        if (mParentListener != null) {
            return mParentListener.getVolleyHelper();
        } else {
            // The fragment must be attached here, because initVolley builds the helper from
            // getThisActivity(), which returns getActivity().
            if (mVolleyHelper == null) {
                initVolley();
            }
            return mVolleyHelper;
        }
    }

    // Factory method to instantiate a Fragment class by name
    public static BaseFragment getClassFromName(String pageClassName) {
        BaseFragment fragment = null;
        // Every failure is caught and gives null: a missing class, a class that cannot be
        // instantiated, or one that is not a BaseFragment (the cast is inside the try).
        try {
            Class cls = Class.forName(pageClassName);
            fragment = (BaseFragment)cls.newInstance();
        } catch (Exception e) {
        }
        return fragment;
    }

    /**
     * Null, as from getClassFromName, when the class cannot be made. Arguments are attached only
     * when non-null, so saved state can later be stored in them.
     */
    public static BaseFragment newInstance(String pageClassName, Bundle args) {
        BaseFragment f = getClassFromName(pageClassName);
        if (f != null && args != null) {
            f.setArguments(args);
        }
        return f;
    }

    protected void onInvisible() {

    }

    protected Bundle savedState;

    /**
     * Runs from both onDestroyView and onSaveInstanceState and reuses one savedState bundle, so
     * the latest delegate state overwrites the earlier one; without arguments the state stays only
     * in the field.
     */
    private void saveStateToArguments() {
        if (savedState == null)
            savedState = new Bundle();
        saveCurrentState(savedState);
        Bundle b = getArguments();
        if (savedState != null && b != null) {
            b.putBundle(getClass().getSimpleName(), savedState);
        }
    }

    /**
     * Returns true only when the arguments hold a bundle under this class's simple name; that
     * bundle also becomes savedState, so the next save writes into it.
     */
    private boolean restoreStateFromArguments() {
        Bundle b = getArguments();
        if (b != null) {
            savedState = b.getBundle(getClass().getSimpleName());
            if (savedState != null) {
                restoreCurrentState(savedState);
                return true;
            }
        }
        return false;
    }

    /**
     * Overridable hook; the base version forwards to the delegate, if any, and always returns
     * true.
     */
    protected boolean restoreCurrentState(final Bundle savedState) {
        if (viewDelegate != null) {
            viewDelegate.restoreCurrentState(savedState);
        }
        return true;
    }

    /**
     * Overridable hook paired with restoreCurrentState; it forwards to the delegate and always
     * returns true.
     */
    protected boolean saveCurrentState(final Bundle outState) {
        if (viewDelegate != null) {
            viewDelegate.saveCurrentState(outState);
        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.d("onCreate   --------");
        // The delegate must exist before onCreateView, which calls create on it with no null
        // check.
        initDelegateView();
    }

    protected void initVolley() {
        mVolleyHelper = new VolleyHelper(getThisActivity());

    }

    protected void initDelegateView() {
        try {
            // The delegate class needs an accessible no-arg constructor; on a reflection failure
            // the trace is printed and viewDelegate stays null.
            viewDelegate = getDelegateClass().newInstance();
            viewDelegate.setOwnerAction(this);
            viewDelegate.setFragment(this);
        } catch (java.lang.InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.d("onCreateView   --------");
        super.onCreateView(inflater, container, savedInstanceState);
        // The delegate inflates and owns the layout, and its root becomes this fragment's view.
        viewDelegate.create(inflater, container, savedInstanceState);
        return viewDelegate.getRootView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogUtil.d("onViewCreated   --------");
        // Widgets are initialised first so that state restored from the arguments has views to
        // apply to.
        viewDelegate.initWidget();
        if (!restoreStateFromArguments()) {
        }
    }

    @Override
    public void onPause() {
        if (viewDelegate != null) {
            viewDelegate.onPause();
        }
        LogUtil.d("onPause   --------");
        super.onPause();

        // Each pause asks the helper to cancel its requests; when a parent listener is set, this
        // is the shared helper.
        if (getVolleyHelper() != null) {
            getVolleyHelper().cancelRequest();
        }
    }

    @Override
    public void onResume() {
        LogUtil.d("onResume   --------");
        if (viewDelegate != null) {
            viewDelegate.onResume();
        }
        super.onResume();

    }

    @Override
    public void onStop() {
        LogUtil.d("onStop   --------");
        viewDelegate.onStop();
        super.onStop();
    }

    public void onDelayBack() {

    }

    public void onPauseClear() {
        if (viewDelegate != null) {
            viewDelegate.onPauseClear();
        }
    }

    @Override
    public void onDestroy() {
        if (viewDelegate != null) {
            viewDelegate.onDestroy();
            // Nulled so that network callbacks arriving after destroy see null and return early.
            viewDelegate = null;
        }
        super.onDestroy();

        LogUtil.d("onDestroy   --------");
        // Only the fragment's own helper is destroyed here; a helper from the parent listener is
        // left alone.
        releaseHttp();
    }

    public void releaseHttp() {
        if (mVolleyHelper != null) {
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
        LogUtil.d(getClass().getSimpleName() + "  onLowMemory  ");
    }

    @Override
    public void onDestroyView() {
        if (viewDelegate != null) {
            viewDelegate.onDestroyView();
        }
        super.onDestroyView();
        LogUtil.d("onDestroyView   --------");
        // Saved after the view is torn down, so a view rebuilt from the back stack gets the
        // delegate state back in onViewCreated.
        saveStateToArguments();
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // The delegate is told before the superclass starts the activity.
        viewDelegate.startActivityFromFragmentForResult(intent, requestCode);
        super.startActivityForResult(intent, requestCode);

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        saveStateToArguments();
        LogUtil.d("onSaveInstanceState   --------");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        LogUtil.d("onDetach   --------");
    }

    @Override
    public Activity getThisActivity() {
        return getActivity();
    }

    @Override
    public void makeHttpRequest(final RequestHelper helper) {
        // When the fragment is not attached, the request is dropped and the delegate gets no
        // callback.
        if (!isAdded()) {
            return;
        }
        // Offline, the delegate still gets onResponse with the unparsed helper, followed by a
        // network-error toast.
        if (!SystemUtils.checkNet(getActivity())) {
            viewDelegate.onResponse(helper);
            viewDelegate.showToast(getString(R.string.string_toast_net_error));
        } else {
            if (helper.loading != null) {
                viewDelegate.showProgress(helper.loading);
            }
            if (getVolleyHelper() != null) {
                // getMethod() true selects POST and false selects GET.
                CommonRequest httpRequest = new CommonRequest(helper.getMethod() ? Request.Method.POST : Request.Method.GET, helper.getUrl(),

                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                // Guards against a response that arrives after onDestroy or
                                // detachment.
                                if (viewDelegate == null || !isAdded()) {
                                    return;
                                }
                                // Order: the helper parses the body, the subclass hook runs, the
                                // delegate is notified, then the helper is finished.
                                helper.parse(response);
                                onRequestFinish(helper);
                                viewDelegate.onResponse(helper);
                                helper.finish();
                            }
                        }, new Response.ErrorListener() {

                            @Override
                            public void onErrorResponse(VolleyError error) {
                                LogUtil.d("baseFagment error = " + error);
                                if (viewDelegate == null || !isAdded()) {
                                    return;
                                }
                                // The error path skips parse, but it runs the same hook, delegate
                                // and finish steps.
                                onRequestFinish(helper);
                                viewDelegate.onErrorResponse(helper);
                                helper.finish();
                            }

                        }) {

                    @Override
                    protected Map<String, String> getParams() {
                        LogUtil.d(helper.getUrl() + "?" + helper.getParamMap());
                        // The same parameter map is logged and sent as the request parameters.
                        return helper.getParamMap();
                    }

                    @Override
                    public Map<String, Object> getFileUploads() {
                        return helper.getFileMap();
                    }

                };
                getVolleyHelper().addRequest(httpRequest);
            } else {
                // With no helper available, no request is sent and the delegate gets onResponse at
                // once.
                viewDelegate.onResponse(helper);
            }
        }
    }

    public void onReceiveMsg(String action, Bundle bundle) {
        if (viewDelegate != null) {
            viewDelegate.onReceiveMsg(action, bundle);
        }
    };

    /**
     * Subclass hook that runs before the delegate sees a result, on both the success and the error
     * path.
     */
    protected void onRequestFinish(RequestHelper helper) {

    }

    public void onSelected() {
        if (viewDelegate != null) {
            viewDelegate.onSelected();
        }
    }

    /**
     * True from a successful onCreate until onDestroy nulls the delegate.
     */
    public boolean isViewExist() {
        if (viewDelegate != null) {
            return true;
        }
        return false;
    }

    /**
     * The returned class is instantiated by reflection in onCreate.
     */
    protected abstract Class<T> getDelegateClass();

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (viewDelegate != null) {
            viewDelegate.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Lets an outer component give this fragment a VolleyHelper through setParentListener.
     */
    public interface IParentListener {
        VolleyHelper getVolleyHelper();
    }
}
