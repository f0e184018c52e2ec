/*
 * Drives the main map screen of a bike-rental client. It shows the user's position and nearby
 * vehicles on an AMap view and runs the rent-and-return cycle as a chain of server requests. Every
 * request goes out through mOwnerAction.makeHttpRequest, and every reply comes back into
 * updateViewDelegate, which routes it by action name to a handler that often fires the next
 * request, so starting or ending a ride is a sequence of callbacks rather than one method. The
 * text of tv_use_bike, either BEG_USE_BIKE or END_USE_BIKE, is the shared ride state that the
 * click handler, lock-status handler and vehicle-detail handler all branch on. Location fixes fill
 * MapX, MapY and address, which the ride requests and the nearby-vehicle query then read; onResume
 * starts location, and the map lifecycle calls are forwarded to the MapView.
 */
package com.example.bobo.otobike.activity.main;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.animation.Animation;
import com.amap.api.maps.model.animation.ScaleAnimation;
import com.amap.api.maps.model.animation.TranslateAnimation;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.velvafen.framework.acp.Acp;
import com.velvafen.framework.acp.AcpListener;
import com.velvafen.framework.acp.AcpOptions;
import com.velvafen.framework.annotation.BindView;
import com.velvafen.framework.network.RequestHelper;
import com.velvafen.framework.utils.DensityUtils;
import com.velvafen.framework.utils.StringUtils;
import com.velvafen.framework.utils.SystemUtils;
import com.velvafen.framework.utils.TimeUtils;
import com.velvafen.framework.utils.ToastUtils;
import com.velvafen.framework.widget.CustomPopupDialog;
import com.velvafen.framework.widget.actionbar.ActionBar;
import com.example.bobo.otobike.MasterViewDelegate;
import com.example.bobo.otobike.R;
import com.example.bobo.otobike.activity.main.report.ReportActivity;
import com.example.bobo.otobike.activity.mine.MineActivity;
import com.example.bobo.otobike.activity.mine.news.NewsActivity;
import com.example.bobo.otobike.model.CardModel;
import com.example.bobo.otobike.model.CurrentVehicleUseInfoModel;
import com.example.bobo.otobike.model.NearVehicleModel;
import com.example.bobo.otobike.model.SensorModel;
import com.example.bobo.otobike.model.UserModel;
import com.example.bobo.otobike.qrcode.qrSimple.CaptureActivity;
import com.example.bobo.otobike.utils.InputPasswordUtil;
import com.example.bobo.otobike.utils.JsRequestHelper;
import com.example.bobo.otobike.utils.MasterUtils;
import com.example.bobo.otobike.utils.UserManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements LocationSource so the map hands over its listener through activate and deactivate,
 * and AMapLocationListener so the location client delivers fixes to onLocationChanged.
 */
public class BasicMapDelegate extends MasterViewDelegate implements LocationSource, AMapLocationListener {
    /**
     * Label shown while a ride is active; comparing tv_use_bike's text against it is how handlers
     * tell that a ride is in progress.
     */
    private static String END_USE_BIKE = "停车";
    /**
     * Label shown when no ride is active; UseBike sets it to mark the idle state, and a click on
     * the ride button starts a ride only while this text is shown.
     */
    private static String BEG_USE_BIKE = "立即用车";
    @BindView(click = true, id = R.id.report)
    private LinearLayout report;
    /**
     * The single ride button; widgetClick starts or ends a ride depending on its current label.
     */
    @BindView(click = true, id = R.id.ll_use_bike)
    private LinearLayout ll_use_bike;
    /**
     * Ride panel, shown together with END_USE_BIKE and hidden with BEG_USE_BIKE; onLocationChanged
     * refreshes current-use data only while it is visible.
     */
    @BindView(click = true, id = R.id.information)
    private RelativeLayout information;
    @BindView(click = true, id = R.id.location)
    private LinearLayout location;
    @BindView(id = R.id.note)
    private TextView note;
    @BindView(id = R.id.time)
    private TextView time;
    @BindView(id = R.id.number)
    private TextView number;
    @BindView(id = R.id.start)
    private TextView start;
    @BindView(id = R.id.energy)
    private TextView energy;
    @BindView(id = R.id.consumption)
    private TextView consumption;
    @BindView(id = R.id.riding_time)
    private TextView riding_time;
    @BindView(id = R.id.riding)
    private TextView riding;
    @BindView(id = R.id.balance)
    private TextView balance;
    @BindView(id = R.id.credit_score)
    private TextView credit_score;
    @BindView(id = R.id.tv_use_bike)
    private TextView tv_use_bike;
    @BindView(id = R.id.map)
    private MapView mapView;
    /**
     * Taken from mapView once in init and null until initWidget has run.
     */
    private AMap aMap;
    /**
     * Pin kept at a fixed screen pixel that hops when the camera stops; startJumpAnimation only
     * logs while it is null.
     */
    private Marker screenMarker = null;
    /**
     * Last vehicle marker added by addGrowMarker, animated right after each add.
     */
    private Marker growMarker = null;
    /**
     * Set by activate and cleared by deactivate; while it is null, onLocationChanged ignores fixes
     * and doLocation shows no progress.
     */
    private LocationSource.OnLocationChangedListener mListener;
    private AMapLocationClient mLocationClient;
    /**
     * Longitude of the last accepted fix; it stays zero until the first fix, and moveCamera treats
     * zero as having no position yet.
     */
    private double MapX;
    /**
     * Latitude of the last accepted fix; goingToUseBike refuses to request a vehicle while it is
     * zero.
     */
    private double MapY;
    /**
     * 0 sends the entered code as vehicleCode and 1 as sensorCode in getOneVehicleDetail; only a
     * scanned tag changes it, so a typed code reuses the last value.
     */
    private int type = 0;
    /**
     * Ride identifier from the begin-use or current-use reply, mirrored into the saved user so a
     * ride can still be ended when the server reports none.
     */
    private String vehicleUseID;
    private String vehicleCode;
    /**
     * Sensor of the current vehicle, filled by the vehicle-detail reply and sent with the
     * lock-status and last-report queries.
     */
    private String sensorID;
    /**
     * Last lock status from querySensorIsOpen; 1 and 0 are the only values doQuerySensorIsOpen
     * acts on.
     */
    private int isOpen;
    private String address;
    private Integer unitPrice;
    private String minUseVehicleBalance;
    private String vehiclePriceNoPayMinutes;
    private EditText put_bike_no;
    /**
     * Set in onResume so the first accepted fix afterwards recenters the map and loads nearby
     * vehicles exactly once.
     */
    private boolean needMoveCamera = false;
    /**
     * Raw list of NearVehicleModel items from the last nearby-vehicle reply.
     */
    private List list;
    /**
     * Code typed or scanned for the vehicle being rented; openLock sends it once the lock reports
     * closed.
     */
    private String code;
    private CustomPopupDialog customPopupDialog;
    private CustomPopupDialog customPopupDialogEnd;
    private TextView end_start;
    private TextView end_riding_time;
    private TextView end_riding_kilometers;
    private TextView end_riding_cost;
    private TextView end_balance;
    private String actionfirstPageMessage;
    /**
     * Marks that the current-use reply was requested by the end-ride click, so
     * doGetCurrentVehicleUseInfo opens the end dialog or ends the ride; it is cleared when that
     * reply consumes it.
     */
    private boolean isClickEndUseBike;

    @Override
    public int getRootLayoutId() {
        return R.layout.basicmap_activity;
    }

    /**
     * Both the ride button and report require login through MasterUtils.isLogin. The ride button
     * starts a rental when its label equals BEG_USE_BIKE; otherwise it requests current usage with
     * isClickEndUseBike set, so the end dialog opens from that reply.
     */
    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.ll_use_bike:
                if (MasterUtils.isLogin(getActivity(), true)) {
                    String text = tv_use_bike.getText().toString();
                    if (text.equals(BEG_USE_BIKE)) {
                        if (isAbleUseBike()) showPPWUseBike();
                    } else {
                        isClickEndUseBike = true;
                        getCurrentVehicleUseInformation();
                    }
                }
                break;
            // Recenters on the last stored fix and reloads nearby vehicles without asking for a
            // new fix.
            case R.id.location:
                myLocation();
                break;
            case R.id.report:
                if (MasterUtils.isLogin(getActivity(), true)) {
                    SystemUtils.jumpActivity(getContext(), ReportActivity.class);
                }
                break;
        }
    }

    /**
     * Asks for the payment password; only the passwordCorrect overload that takes the password
     * ends the ride, and the other two callbacks do nothing.
     */
    private void doTransaction() {
        InputPasswordUtil.getInstance(getContext()).showPasswordInputView(new InputPasswordUtil.PasswordInputCallback() {
            @Override
            public void passwordError() {

            }

            @Override
            public void passwordCorrect(String password) {
                endVehicleUse();
            }

            @Override
            public void passwordCorrect() {

            }
        });
    }

    /**
     * Returns true when no user is stored, or when the stored user has a cash balance of at least
     * 10 and a non-zero deposit. Balance is checked first, so a user with 9.5 and no deposit is
     * only told to recharge.
     */
    private boolean isAbleUseBike() {
        boolean isAble = false;
        UserModel user = UserManager.getUser(getContext());
        if (user != null && user.creditScore <= 0) {

        }

        if (user != null && user.cashBalance < 10) {
            ToastUtils.toast("余额不足，请去充值");
        } else if (user != null && user.deposit == 0) {
            ToastUtils.toast("请交押金");
        } else {
            isAble = true;
        }
        return isAble;
    }

    /**
     * Passes MapY as latitude and MapX as longitude, matching getNearBikeList's parameter order.
     */
    private void myLocation() {
        moveCamera();
        getNearBikeList(MapY, MapX);
    }

    /**
     * 显示EndUseBike
     */
    private void showPPWEndUseBike() {
        // Builds a new end-ride dialog each time and keeps its text views in fields so
        // doGetCurrentVehicleUseInfo can fill them. The end button re-checks the lock through
        // getLockStatus rather than ending directly, and the continue button only dismisses.
        customPopupDialogEnd = new CustomPopupDialog(getContext(), R.layout.layout_popup_end_use_car, false);
        end_start = (TextView) customPopupDialogEnd.getViewById(R.id.end_start);
        end_riding_time = (TextView) customPopupDialogEnd.getViewById(R.id.end_riding_time);
        end_riding_kilometers = (TextView) customPopupDialogEnd.getViewById(R.id.end_riding_kilometers);
        end_riding_cost = (TextView) customPopupDialogEnd.getViewById(R.id.end_riding_cost);
        end_balance = (TextView) customPopupDialogEnd.getViewById(R.id.end_balance);
        customPopupDialogEnd.getViewById(R.id.end_use_bike).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getLockStatus();
            }
        });
        customPopupDialogEnd.getViewById(R.id.go_on).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                customPopupDialogEnd.dismiss();
            }
        });
    }

    /**
     * Asks whether the sensor is open. The same request serves both starting and ending a ride,
     * and doQuerySensorIsOpen picks the next step from tv_use_bike's label.
     */
    private void getLockStatus() {
        RequestHelper helper = JsRequestHelper.create("querySensorIsOpen.json", null).addParam("sensorID", sensorID).addParams(MasterUtils.addMasterInfo(getActivity(), null));
        helper.loading = "正在结算...";
        mOwnerAction.makeHttpRequest(helper);
    }

    /**
     * 显示UseBike
     */
    private void showPPWUseBike() {
        // Builds the rent dialog: ok submits the typed code, and open requests camera permission
        // and then launches the scanner, whose result is written back into this dialog's input.
        customPopupDialog = new CustomPopupDialog(getContext(), R.layout.layout_popup_card, false);
        put_bike_no = (EditText) customPopupDialog.getViewById(R.id.put_bike_no);
        View ok = customPopupDialog.getViewById(R.id.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goingToUseBike(customPopupDialog);
            }
        });
        customPopupDialog.getViewById(R.id.open).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Acp.getInstance(getContext()).request(new AcpOptions.Builder()
                                .setPermissions(Manifest.permission.CAMERA).build()
                        , new AcpListener() {
                            @Override
                            public void onGranted() {
                                goToScanCode();
                            }

                            @Override
                            public void onDenied(List<String> permissions) {
                                ToastUtils.toast(permissions.toString() + "权限拒绝");
                            }
                        });
            }
        });
    }

    /**
     * The host activity starts the scanner, so its result reaches onActivityResult under
     * SCANNING_REQUEST_CODE, which is the code getCode checks.
     */
    private void goToScanCode() {
        Intent openCameraIntent = new Intent();
        openCameraIntent.setClass(getContext(), CaptureActivity.class);
        openCameraIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        getActivity().startActivityForResult(openCameraIntent, SCANNING_REQUEST_CODE);
    }

    private static final int SCANNING_REQUEST_CODE = 110;

    /**
     * Sends the vehicle-detail request only when the code is non-empty and a latitude is known.
     * The dialog closes whenever a code was entered, even without a fix, and the unlock progress
     * shows only if the request was actually sent.
     */
    private void goingToUseBike(CustomPopupDialog customPopupDialog) {
        if (customPopupDialog != null) {
            code = put_bike_no.getText().toString();
            if (StringUtils.isNotEmpty(code)) {
                if (MapY != 0)
                    getOneVehicleDetail(code, type);
                else ToastUtils.toast("未定位");
                customPopupDialog.dismiss();
                if (MapY != 0) showProgress("正在开锁");
            } else ToastUtils.toast("车牌号不能为空");
        }
    }

    /**
     * Animates to the last fix at zoom 15 when a longitude is known; before the first fix it does
     * nothing.
     */
    private void moveCamera() {
        if (MapX != 0) {
            changeCamera(
                    CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(MapY, MapX), 15, 0, 30)), null);
        }
    }

    //结束用车并结算
    private void endVehicleUse() {
        // Sends the ride id with the end coordinates, the address and the current time.
        // updateViewDelegate handles the reply by clearing the ride id and showing the summary.
        RequestHelper helper = JsRequestHelper.create("endVehicleUse.json", null).
                addParam("vehicleUseID", vehicleUseID).
                addParam("endMapX", String.valueOf(MapX)).
                addParam("endMapY", String.valueOf(MapY)).
                addParam("endMapAddress", address).
                addParam("endTimes", TimeUtils.formatNow()).
                addParams(MasterUtils.addMasterInfo(getActivity(), null));
        helper.loading = "正在结算...";
        mOwnerAction.makeHttpRequest(helper);
    }

    //请求用车
    private void beginUseOneVehicle(String vehicleID, String beginPrice, String beginMapX, String beginMapY, String beginAddress) {
        // doBeginUseOneVehicle handles the reply by storing the ride id and then checking the lock
        // before any unlock.
        RequestHelper helper = JsRequestHelper.create("beginUseOneVehicle.json", null).addParam("vehicleID", vehicleID).addParam("beginPrice", beginPrice).addParam("beginMapX", beginMapX).addParam("beginMapY", beginMapY).
                addParam("beginAddress", beginAddress).addParams(MasterUtils.addMasterInfo(getActivity(), null));
        helper.loading = "请求用车中...";
        mOwnerAction.makeHttpRequest(helper);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is processed; a cancelled scan leaves the dialog as it is.
        if (resultCode == Activity.RESULT_CANCELED) {

        } else if (resultCode == Activity.RESULT_OK) {
            getCode(requestCode, data);
        }
    }

    private void getCode(int requestCode, Intent data) {
        if (requestCode == SCANNING_REQUEST_CODE) {
            if (data != null) {
                String scanResult = data.getStringExtra("result").trim();
                // Expects a result shaped like "[tag=3010,code=ABC]". The text between "tag=" and
                // the first comma is the tag, and the text between that comma and "]" is the code;
                // anything up to an "=" in the code is dropped, which gives tag 3010 and code ABC.
                // The checks reject results whose comma comes before the tag value or that lack
                // "]", because indexOf then returns -1.
                if (StringUtils.isNotEmpty(scanResult) && scanResult.contains("tag=")
                        && scanResult.indexOf("tag=") + 4 <= scanResult.indexOf(",") && scanResult.indexOf(",") < scanResult.indexOf("]")) {
                    int tagIndex = scanResult.indexOf("tag=");
                    String tag = scanResult.substring(tagIndex + 4, scanResult.indexOf(","));
                    int dataIndex = scanResult.indexOf(",");
                    String qrCode = scanResult.substring(dataIndex + 1, scanResult.indexOf("]"));
                    if (qrCode.contains("=")) {
                        int codeIndex = qrCode.indexOf("=");
                        qrCode = qrCode.substring(codeIndex + 1, qrCode.length());
                    }
                    // Tag 5010 marks the code as a sensor code (type 1) and 3010 as a vehicle code
                    // (type 0); any other tag leaves the input unchanged and sends nothing.
                    if (tag.equals("5010")) {
                        type = 1;
                        put_bike_no.setText(qrCode);
                        goingToUseBike(customPopupDialog);
                    } else if (tag.equals("3010")) {
                        type = 0;
                        put_bike_no.setText(qrCode);
                        goingToUseBike(customPopupDialog);
                    }
                    // Moves the cursor to the end of the filled-in code.
                    put_bike_no.setSelection(put_bike_no.length());
                } else {
                    ToastUtils.toast("无效的二维码");
                }
            }
        }
    }

    /**
     * Calls the unlock endpoint directly through a fresh Volley queue, which is stopped in both
     * callbacks so it ends with this call. The otobike.lockUrl system property can override the
     * endpoint, and the code is URL-encoded. A reply with success true switches to the riding
     * state and fetches the ride details, while false hides the ride panel. Unparseable JSON is
     * only logged, and progress stops in every case.
     */
    private void openLock(String device) {
        final RequestQueue mQueue = Volley.newRequestQueue(getContext());
        StringRequest stringRequest = new StringRequest(System.getProperty("otobike.lockUrl", "http://unlock.example:8089/mutual/handler/unLock") + "?code=" + Uri.encode(device),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        mQueue.stop();
                        stopProgress();
                        try {
                            JSONObject json = new JSONObject(response);
                            if (json.getBoolean("success")) {
                                getCurrentVehicleUseInformation();
                                UseBike(END_USE_BIKE, View.VISIBLE);
                            } else
                                information.setVisibility(View.GONE);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mQueue.stop();
                stopProgress();
            }
        });
        mQueue.add(stringRequest);
    }

    /**
     * 获取当前用车信息
     */
    private void getCurrentVehicleUseInformation() {
        // doGetCurrentVehicleUseInfo handles the reply. This runs at startup, after an unlock, on
        // each fix while the panel is visible, and from the end-ride click.
        RequestHelper helper = JsRequestHelper.create("getCurrentVehicleUseInformation.json", null).addParams(MasterUtils.addMasterInfo(getActivity(), null));
        mOwnerAction.makeHttpRequest(helper);
    }

    /**
     * Type 0 sends the code as vehicleCode and type 1 as sensorCode; any other type sends neither.
     */
    private void getOneVehicleDetail(String Code, int type) {
        RequestHelper helper = JsRequestHelper.create("getOneVehicleDetail.json", null).addParams(MasterUtils.addMasterInfo(getActivity(), null));
        if (type == 0) {
            helper.addParam("vehicleCode", Code);
        } else if (type == 1) {
            helper.addParam("sensorCode", Code);
        }
        helper.loading = "获取车辆信息中...";
        mOwnerAction.makeHttpRequest(helper);
    }

    /**
     * Creates the location client only once, with high accuracy and a 10000 ms interval, but calls
     * startLocation on every call. The first successful fix stops the progress shown here.
     */
    private void doLocation() {
        if (mListener != null) {
            showProgress("定位中...");
        }

        if (mLocationClient == null) {
            //初始化客户端
            mLocationClient = new AMapLocationClient(getContext());
            //声明AMapLocationClientOption对象
            AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
            //设置定位回调监听
            mLocationClient.setLocationListener(this);
            //设置为高精度定位模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置定位间隔,单位毫秒
            mLocationOption.setInterval(10000);
            //设置定位参数
            mLocationClient.setLocationOption(mLocationOption);
        }
        //启动定位
        mLocationClient.startLocation();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Forwards the saved state to the MapView before init, so the map exists when getMap is
     * called.
     */
    @Override
    public void initWidget() {
        mapView.onCreate(savedInstanceState);//在activity执行onCreate时执行mapView.onCreate回传
        //创建地图
        init();
    }

    /**
     * The home icon opens the profile screen and the extra action opens news, each only for
     * logged-in users.
     */
    @Override
    protected void initActionBar() {
        ActionBar actionBar = getActionBar();
        actionBar.setHomeAction(new ActionBar.Action() {
            @Override
            public int getDrawable() {
                return R.mipmap.ic_me;
            }

            @Override
            public String getText() {
                return null;
            }

            @Override
            public int getTextColor() {
                return 0;
            }

            @Override
            public int getBackgroundResource() {
                return 0;
            }

            @Override
            public void performAction(View view) {
                if (MasterUtils.isLogin(getActivity(), true)) {
                    SystemUtils.jumpActivity(getContext(), MineActivity.class);
                }
            }
        });
        actionBar.addAction(new ActionBar.Action() {
            @Override
            public int getDrawable() {
                return R.mipmap.ic_news;
            }

            @Override
            public String getText() {
                return null;
            }

            @Override
            public int getTextColor() {
                return 0;
            }

            @Override
            public int getBackgroundResource() {
                return R.color.theme_color;
            }

            @Override
            public void performAction(View view) {
                if (MasterUtils.isLogin(getActivity(), true)) {
                    SystemUtils.jumpActivity(getContext(), NewsActivity.class);
                }
            }
        });
    }

    /**
     * 网络请求
     */
    @Override
    public void request() {
        // Startup loads three system parameters as separate requests that share one action and are
        // told apart later by their code param. It then loads the current ride state and the
        // member info.
        getSystemParameter("minUseVehicleBalance");
        getSystemParameter("vehiclePriceNoPayMinutes");
        getSystemParameter("firstPageMessage");
        // 获取是否有当前用车
        getCurrentVehicleUseInformation();
        getNetData("getMemberTotalInfo.json");
    }

    //获取系统参数
    private void getSystemParameter(String code) {
        // All parameters share the getSystemParameter.json action, so doGetSystemParameter reads
        // the code param back from the request to know which value arrived.
        RequestHelper helper = JsRequestHelper.create("getSystemParameter.json", null).addParam("code", code).addParams(MasterUtils.addMasterInfo(getActivity(), null));
        mOwnerAction.makeHttpRequest(helper);
    }

    /**
     * 获取网络数据
     */
    private void getNetData(String action) {
        RequestHelper helper = JsRequestHelper.create(action, null).addParams(MasterUtils.addMasterInfo(getActivity(), null));
        helper.loading = "加载中...";
        helper.loadingSucc = "";
        mOwnerAction.makeHttpRequest(helper);
    }

    /**
     * getMap and setUpMap run only the first time, while the camera listener and the custom style
     * are applied on every call.
     */
    private void init() {
        if (aMap == null) {
            aMap = mapView.getMap();
            setUpMap();
        }
        //对amap添加移动地图事件监听器
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                // Each time the camera settles, the centre pin hops.
                startJumpAnimation();
            }
        });
        setMapCustomStyleFile(getContext());
    }

    /**
     * 屏幕中心marker 跳动
     */
    private void startJumpAnimation() {

        // The target is the point 125 dp above the pin on screen, converted back to a LatLng, so
        // the hop height stays constant in pixels at any zoom.
        if (screenMarker != null) {
            //根据屏幕距离计算需要移动的目标点
            final LatLng latLng = screenMarker.getPosition();
            Point point = aMap.getProjection().toScreenLocation(latLng);
            point.y -= DensityUtils.dip2px(getContext(), 125);
            LatLng target = aMap.getProjection()
                    .fromScreenLocation(point);
            //使用TranslateAnimation,填写一个需要移动的目标点
            Animation animation = new TranslateAnimation(target);
            // At input 0 the value is 0, at 0.25 it is 0.375, at 0.5 it peaks at 0.5, at 0.75 it
            // is about 0.067, and at 1 it is 0 again. The pin rises quickly to half the distance
            // to the target and then falls back to its start.
            animation.setInterpolator(new Interpolator() {
                @Override
                public float getInterpolation(float input) {
                    // 模拟重加速度的interpolator
                    if (input <= 0.5) {
                        return (float) (0.5 - 2 * (0.5 - input) * (0.5 - input));
                    } else {
                        return (float) (0.5 - Math.sqrt((input - 0.5f) * (1.5f - input)));
                    }
                }
            });
            //整个移动所需要的时间
            animation.setDuration(600);
            //设置动画
            screenMarker.setAnimation(animation);
            //开始动画
            screenMarker.startAnimation();

        } else {
            Log.e("ama", "screenMarker is null");
        }
    }

    //添加附近车辆marker并播放生长动画
    private void addGrowMarker() {
        // Clears every overlay first so repeated queries do not stack markers. Vehicles missing
        // either coordinate are skipped; mapY is used as latitude and mapX as longitude, and 210
        // is the default-marker hue.
        aMap.clear();
        for (int i = 0; i < list.size(); i++) {
            NearVehicleModel vehicleModel = (NearVehicleModel) list.get(i);
            if (StringUtils.isNotEmpty(vehicleModel.mapY) && StringUtils.isNotEmpty(vehicleModel.mapX)) {
                final MarkerOptions markerOptions = new MarkerOptions()
                        .icon(BitmapDescriptorFactory
                                .defaultMarker(210.0F)).position(new LatLng(Double.valueOf(vehicleModel.mapY), Double.valueOf(vehicleModel.mapX)));
                growMarker = aMap.addMarker(markerOptions);
                startGrowAnimation();
            }
        }
    }

    //设置屏幕中心的坐标
    private void addMarkerInScreenCenter() {
        // Pins the marker to the pixel of the current camera target, so it stays at screen centre
        // while the map pans.
        LatLng latLng = aMap.getCameraPosition().target;
        Point screenPosition = aMap.getProjection().toScreenLocation(latLng);
        screenMarker = aMap.addMarker(new MarkerOptions()
                .anchor(0.5f, 0.5f)
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.purple_pin)));
        //设置Marker在屏幕上,不跟随地图移动
        screenMarker.setPositionByPixels(screenPosition.x, screenPosition.y);
    }

    /**
     * 车辆marker生长动画
     */
    private void startGrowAnimation() {
        // Scales the latest vehicle marker from zero to full size, linearly over one second.
        if (growMarker != null) {
            Animation animation = new ScaleAnimation(0, 1, 0, 1);
            animation.setInterpolator(new LinearInterpolator());
            //动画时长
            animation.setDuration(1000);
            //设置动画
            growMarker.setAnimation(animation);
            //开始动画
            growMarker.startAnimation();
        }
    }

    /**
     * 设置一些amap的属性
     */
    private void setUpMap() {
        // Registering this as the LocationSource makes the map call activate, which sets
        // mListener. The accuracy circle's stroke and fill use alpha 0, so it is invisible.
        aMap.setLocationSource(this);// 设置定位监听
        aMap.getUiSettings().setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位
        MyLocationStyle myLocationStyle = new MyLocationStyle();//初始化定位蓝点样式类
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));// 设置圆形的边框颜色
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));// 设置圆形的填充颜色
        myLocationStyle.myLocationType(2);
        aMap.setMyLocationStyle(myLocationStyle);//设置定位蓝点的Style
    }

    // 改变地图位置,缩放级别
    private void changeCamera(CameraUpdate update, AMap.CancelableCallback callback) {
        // Uses a fixed 1000 ms animation; callback may be null.
        aMap.animateCamera(update, 1000, callback);
    }

    // 设置个性化地图样式
    private void setMapCustomStyleFile(Context context) {

        // The style is loaded from a file path, so the asset is first copied into the app's files
        // directory, replacing any older copy. The map is then pointed at that path.
        String styleName = "style_json.json";
        FileOutputStream outputStream = null;
        InputStream inputStream = null;
        String filePath = null;
        try {
            inputStream = context.getAssets().open(styleName);
            byte[] b = new byte[inputStream.available()];
            inputStream.read(b);

            filePath = context.getFilesDir().getAbsolutePath();
            File file = new File(filePath + "/" + styleName);
            if (file.exists()) {
                file.delete();
            }
            if (file.createNewFile()) {
                outputStream = new FileOutputStream(file);
                outputStream.write(b);
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        aMap.setCustomMapStylePath(filePath + "/" + styleName);
        aMap.showMapText(true);
    }

    //网络请求返回
    @Override
    public boolean updateViewDelegate(RequestHelper requestHelper) {
        // For any action, a non-ok reply only toasts header.msg. Ok replies are routed by action
        // name, and the end-ride and last-report handlers are written inline.
        if (requestHelper.isOk()) {
            if (requestHelper.equalsAction("getNearVehicleList.json")) {
                doGetNearVehicleList(requestHelper);
            } else if (requestHelper.equalsAction("beginUseOneVehicle.json")) {
                doBeginUseOneVehicle(requestHelper);
            } else if (requestHelper.equalsAction("getOneVehicleDetail.json")) {
                doGetOneVehicleDetail(requestHelper);
            } else if (requestHelper.equalsAction("endVehicleUse.json")) {
                // After a ride ends, the ride id is cleared both in memory and in the saved user,
                // so the no-ride fallback in doGetCurrentVehicleUseInfo cannot end it twice.
                vehicleUseID = null;
                UserModel userModel = UserManager.getUser(getContext());
                if (userModel != null) {
                    userModel.vehicleUseID = vehicleUseID;
                }
                UserManager.saveUser(getContext(), userModel);
                UseBike(BEG_USE_BIKE, View.GONE);
                showPPWEndUseBikeInfo(requestHelper);
            } else if (requestHelper.equalsAction("querySensorIsOpen.json")) {
                doQuerySensorIsOpen(requestHelper);
            } else if (requestHelper.equalsAction("getCurrentVehicleUseInformation.json")) {
                doGetCurrentVehicleUseInfo(requestHelper);
            } else if (requestHelper.equalsAction("getSystemParameter.json")) {
                doGetSystemParameter(requestHelper);
            } else if (requestHelper.equalsAction("getMemberTotalInfo.json")) {
                getUserInfo(requestHelper);
            } else if (requestHelper.equalsAction("getSensorLastReportTime.json")) {
                SensorModel sensor = requestHelper.getModel("body.data", SensorModel.class);
                long currentTime = System.currentTimeMillis();
                long reportTime = sensor.lastRecordTime;
                // Gives the seconds since the sensor last reported, treating lastRecordTime as
                // milliseconds. A report 5000 ms old gives 5, which is over 3 and reveals the
                // force-end button guarded by the password check; a report at most 3 s old changes
                // nothing.
                long time = (currentTime - reportTime) / 1000;
                if (time > 3) {
                    if (customPopupDialogEnd != null) {
                        View root = customPopupDialogEnd.getViewById(R.id.do_end_use_bike);
                        root.setVisibility(View.VISIBLE);
                        root.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                doTransaction();
                            }
                        });
                    }
                }
            }
        } else ToastUtils.toast(requestHelper.getString("header.msg"));
        return false;
    }

    /**
     * Closes the end dialog and shows a summary of price, minutes and kilometres from the end-ride
     * reply, with the price passed through formatMoney.
     */
    private void showPPWEndUseBikeInfo(RequestHelper requestHelper) {
        if (customPopupDialogEnd != null) customPopupDialogEnd.dismiss();
        final CustomPopupDialog customPopupDialog = new CustomPopupDialog(getContext(), R.layout.layout_popup_end_use_bike_info, false);
        TextView content = (TextView) customPopupDialog.getViewById(R.id.content);
        content.setText("单价：￥" + StringUtils.formatMoney(String.valueOf(requestHelper.getInteger("body.price"))) + "\n骑行时长：" + requestHelper.getInteger("body.usedMinutes") + "分钟" + "\n骑行公里数：" + requestHelper.getInteger("body.usedKMs") + "公里");
        ImageView end = (ImageView) customPopupDialog.getViewById(R.id.end);
        end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customPopupDialog.dismiss();
            }
        });
    }

    /**
     * Merges the member reply into the stored user. Login name 111111 marks a guest and copies
     * only the guest flag; any other login also copies the profile fields and the credit, deposit
     * and cash figures read from body.data.rows. The old user is the one saved, so isAbleUseBike
     * sees the refreshed balance and deposit, and nothing happens when either user is null.
     */
    private void getUserInfo(RequestHelper requestHelper) {
        UserModel newUser = requestHelper.getModel("body.data.rows.member", UserModel.class);
        UserModel oldUser = UserManager.getUser(getActivity());
        if (newUser != null & oldUser != null) {
            newUser.sessionID = oldUser.sessionID;
            if (newUser.loginName.equals("111111")) {
                newUser.isGuest = 1;
            } else {
                newUser.isGuest = 0;
                oldUser.titleName = newUser.titleName;
                oldUser.shortDescription = newUser.shortDescription;
                oldUser.avatarURL = newUser.avatarURL;
                oldUser.creditScore = requestHelper.getInteger("body.data.rows.creditScore");
                oldUser.deposit = requestHelper.getDouble("body.data.rows.deposit");
                oldUser.cashBalance = requestHelper.getDouble("body.data.rows.cashBalance");
            }
            oldUser.isGuest = newUser.isGuest;
            UserManager.saveUser(getActivity(), oldUser);
            credit_score.setText(String.valueOf(oldUser.creditScore));
        }
    }

    /**
     * Replaces the list and redraws all vehicle markers.
     */
    private void doGetNearVehicleList(RequestHelper requestHelper) {
        list = requestHelper.getModelList("body.data.rows", NearVehicleModel.class);
        addGrowMarker();

    }

    /**
     * Saves the ride id into the stored user and then checks the lock; the unlock waits for the
     * lock-status reply.
     */
    private void doBeginUseOneVehicle(RequestHelper requestHelper) {
        vehicleUseID = requestHelper.getString("body.vehicleUseID");
        UserModel userModel = UserManager.getUser(getContext());
        if (userModel != null) {
            userModel.vehicleUseID = vehicleUseID;
        }
        UserManager.saveUser(getContext(), userModel);
        getLockStatus();
    }

    /**
     * sensorID is updated on every reply, and while riding that is all the reply is used for.
     * useStatus 2 is the only status that starts a ride, using the reply's unit price and the last
     * fix.
     */
    private void doGetOneVehicleDetail(RequestHelper requestHelper) {
        CardModel cardModel = requestHelper.getModel("body", CardModel.class);
        sensorID = cardModel.sensorID;
        if (tv_use_bike.getText().equals(END_USE_BIKE)) return;// 骑行中只需sensorID
        if (cardModel.useStatus == 2) {
            String vehicleID = cardModel.vehicleID;
            unitPrice = cardModel.unitPrice;
            beginUseOneVehicle(vehicleID, unitPrice.toString(), String.valueOf(MapX), String.valueOf(MapY), address);
        } else ToastUtils.toast("当前车辆不可用");
    }

    /**
     * 1 means the lock still reports open: the user is told to close it, and the last-report time
     * is queried, which can reveal the force-end button. 0 unlocks with the stored code when idle,
     * or ends the ride and closes the end dialog when riding. Any other value does nothing.
     */
    private void doQuerySensorIsOpen(RequestHelper requestHelper) {
        isOpen = requestHelper.getInteger("body");
        if (isOpen == 1) {
            ToastUtils.toast("请先关锁");
            getSensorLastReportTime();
        } else if (isOpen == 0) {
            if (tv_use_bike.getText().equals(BEG_USE_BIKE)) {
                openLock(code);
            } else if (tv_use_bike.getText().equals(END_USE_BIKE)) {
                endVehicleUse();
                if (customPopupDialogEnd != null) {
                    customPopupDialogEnd.dismiss();
                }
            }
        }
    }

    /**
     * updateViewDelegate handles the reply inline.
     */
    private void getSensorLastReportTime() {
        RequestHelper helper = JsRequestHelper.create("getSensorLastReportTime.json", null).addParam("sensorID", sensorID).addParams(MasterUtils.addMasterInfo(getActivity(), null));
        mOwnerAction.makeHttpRequest(helper);
    }

    /**
     * A non-empty body.data means a ride is open: the button switches to END_USE_BIKE, the panel
     * is filled, and sensorID is fetched through the vehicle code once if it is still unknown.
     * With isClickEndUseBike set, the end dialog opens prefilled; distance is estimated at 0.25 km
     * per minute, so 20 minutes shows 5.0 km.
     */
    private void doGetCurrentVehicleUseInfo(RequestHelper requestHelper) {
        if (!StringUtils.isEmpty(requestHelper.getString("body.data"))) {
            UseBike(END_USE_BIKE, View.VISIBLE);
            CurrentVehicleUseInfoModel infoModel = requestHelper.getModel("body.data", CurrentVehicleUseInfoModel.class);
            setInfoView(infoModel);
            vehicleCode = infoModel.vehicleCode;
            vehicleUseID = infoModel.vehicleUseID;
            if (sensorID == null)
                getOneVehicleDetail(vehicleCode, 0);

            if (isClickEndUseBike) {
                isClickEndUseBike = false;
                showPPWEndUseBike();
                if (customPopupDialogEnd != null) {
                    end_riding_kilometers.setText((infoModel.timeMinutes * 0.25) + "公里");
                    end_start.setText(infoModel.beginMapAddress);
                    end_riding_cost.setText("￥" + infoModel.priceAmount);
                    end_riding_time.setText(infoModel.timeMinutes + "分钟");
                    end_balance.setText("￥" + infoModel.balance);
                }
            }
        } else {
            // The server reports no open ride but the end button was pressed, so this falls back
            // to the ride id saved in the user and ends that ride if there is one.
            if (isClickEndUseBike) {
                isClickEndUseBike = false;
                vehicleUseID = UserManager.getUser(getContext()).vehicleUseID;
                if (StringUtils.isNotEmpty(vehicleUseID)) {
                    endVehicleUse();
                }
            }
        }
    }

    /**
     * Calories at 5 per minute and distance at 0.25 km per minute both come from timeMinutes
     * alone, so 12 minutes shows 60 and 3.0.
     */
    private void setInfoView(CurrentVehicleUseInfoModel infoModel) {
        time.setText(infoModel.beginTimeString);
        number.setText(infoModel.vehicleCode);
        start.setText(infoModel.beginMapAddress);
        energy.setText((infoModel.timeMinutes * 5) + "卡路里");
        consumption.setText("￥" + infoModel.priceAmount);
        riding_time.setText(infoModel.timeMinutes + "分钟");
        riding.setText((infoModel.timeMinutes * 0.25) + "公里");
        balance.setText("￥" + infoModel.balance);
    }

    /**
     * Sets the shared ride state: the label the other handlers compare against, and the panel's
     * visibility.
     */
    private void UseBike(String text, int visible) {
        tv_use_bike.setText(text);
        information.setVisibility(visible);
    }

    /**
     * Values for any code other than the three requested are ignored.
     */
    private void doGetSystemParameter(RequestHelper requestHelper) {
        String code = requestHelper.getParamMap().get("code");
        if (code.equals("minUseVehicleBalance")) {
            minUseVehicleBalance = requestHelper.getString("body.value");
        } else if (code.equals("vehiclePriceNoPayMinutes")) {
            vehiclePriceNoPayMinutes = requestHelper.getString("body.value");
        } else if (code.equals("firstPageMessage")) {
            note.setText(requestHelper.getString("body.value"));
        }
    }

    /**
     * Only fixes with error code 0 are used, and each of them refreshes an active ride panel.
     * Fixes with location type 6 are neither stored nor passed to the map. The first stored fix
     * after onResume recenters and loads vehicles. A non-zero error code requests fine-location
     * permission again, and granting it starts nothing here.
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (mListener != null && amapLocation != null) {
            if (amapLocation.getErrorCode() == 0) {
                stopProgress();
                if (information.getVisibility() == View.VISIBLE) {
                    getCurrentVehicleUseInformation();
                }
                if (amapLocation.getLocationType() != 6) {
                    address = amapLocation.getAddress();
                    MapX = amapLocation.getLongitude();
                    MapY = amapLocation.getLatitude();
                    mListener.onLocationChanged(amapLocation);
                    if (needMoveCamera) {
                        needMoveCamera = false;
                        moveCamera();
                        myLocation();
                    }
                }
            } else {
                Acp.getInstance(getContext()).request(new AcpOptions.Builder()
                                .setPermissions(Manifest.permission.ACCESS_FINE_LOCATION).build()
                        , new AcpListener() {
                            @Override
                            public void onGranted() {
                            }

                            @Override
                            public void onDenied(List<String> permissions) {
                                ToastUtils.toast(permissions.toString() + "权限拒绝");
                            }
                        });
            }
        }
    }

    /**
     * Sends radius 5000 and sort and show type 1, plus paging from getPageInfo;
     * doGetNearVehicleList handles the reply.
     */
    private void getNearBikeList(double lat, double lng) {
        RequestHelper helper = JsRequestHelper.create("getNearVehicleList.json", null)
                .addParam("lat", String.valueOf(lat))
                .addParam("lng", String.valueOf(lng))
                .addParam("radius", "5000")
                .addParam("sortType", "1")
                .addParam("showType", "1")
                .addParams(getPageInfo())
                .addParams(MasterUtils.addMasterInfo(getActivity(), null));
        mOwnerAction.makeHttpRequest(helper);
    }

    /**
     * The map calls this once setLocationSource and setMyLocationEnabled are in place; fixes are
     * forwarded only after it.
     */
    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        mListener = onLocationChangedListener;
    }

    /**
     * Stops and destroys the location client and nulls it, so the next doLocation builds a fresh
     * one.
     */
    @Override
    public void deactivate() {
        mListener = null;
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
        mLocationClient = null;
    }

    /**
     * Location starts only after fine-location permission is granted, and needMoveCamera makes the
     * next stored fix recenter the map.
     */
    @Override
    public void onResume() {
        super.onResume();
        Acp.getInstance(getContext()).request(new AcpOptions.Builder()
                        .setPermissions(Manifest.permission.ACCESS_FINE_LOCATION).build()
                , new AcpListener() {
                    @Override
                    public void onGranted() {
                        doLocation();
                    }

                    @Override
                    public void onDenied(List<String> permissions) {
                        ToastUtils.toast(permissions.toString() + "权限拒绝");
                    }
                });

        mapView.onResume();
        needMoveCamera = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        // Releases the MapView and, if one exists, the location client.
        super.onDestroy();
        mapView.onDestroy();
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
        }
    }
}
