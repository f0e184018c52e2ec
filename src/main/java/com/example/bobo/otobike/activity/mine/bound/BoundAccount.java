/*
 * Links a third-party account to the signed-in member in three chained steps: Umeng OAuth
 * verification, a Umeng profile fetch, then a Volley GET to the bind endpoint. The outcome is
 * reported through BoundListener. Control passes from callback to callback, from
 * boundThirdPlatform to getUserInfo to thirdBound, so a call only starts the chain and the result
 * arrives later. The uid and screen_name fields carry the profile values between the last two
 * steps. The single shared instance means concurrent binds share those fields and the listener.
 */
package com.example.bobo.otobike.activity.mine.bound;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.example.bobo.otobike.model.UserInfo;
import com.example.bobo.otobike.utils.MasterUtils;
import com.example.bobo.otobike.utils.SPUtils;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

//绑定账号
public class BoundAccount {
    /**
     * Context captured by the first getInstance call and used for Umeng, SPUtils, MasterUtils and
     * the Volley queue.
     */
    private Context context;
    /**
     * Set by getUserInfo and read by thirdBound; for a type other than 1, 2 or 3 it keeps the
     * value from an earlier bind.
     */
    private String screen_name;
    /**
     * Same lifecycle as screen_name; sent to the server as the code parameter.
     */
    private String uid;
    /**
     * Set by boundThirdPlatform or setBoundListener and read by the profile and server callbacks.
     */
    private  BoundListener boundListener;
    /**
     * Created on the first thirdBound call and reused for every later request.
     */
    private RequestQueue mQueue;

    private BoundAccount(Context context) {
        this.context=context;
    }

    private static BoundAccount instance;
    /**
     * Lazily creates the single instance without synchronization; the context passed on later
     * calls is ignored, so the first caller's context is kept for as long as the instance lives.
     */
    public static BoundAccount getInstance(Context context){
        if(instance==null){
            instance=new BoundAccount(context);
        }
        return instance;
    }




    /**
     * Starts the chain; type picks how getUserInfo reads the profile (1 and 2 read map keys, 3
     * parses Weibo JSON) and is also sent to the server unchanged.
     */
    public  void boundThirdPlatform(final SHARE_MEDIA platform, final int type, final Activity activity, BoundListener boundListener){
        Log.i("bangdin", "boundThridPlatform");
        this.boundListener=boundListener;
        UMShareAPI mShareAPI = UMShareAPI.get(context);
        // These callbacks capture the boundListener parameter, and both failure paths hand the
        // Umeng error code straight to boundFail.
        mShareAPI.doOauthVerify(activity, platform, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int action, Map<String, String> map) {
                Log.i("bangdin", "onComplete");
                // Only for Sina are the access and refresh tokens kept in preferences, and this
                // happens before the profile is fetched.
                if(platform==SHARE_MEDIA.SINA){
                    SPUtils.put(context,"access_token_weibo",map.get("access_token"));
                    SPUtils.put(context,"refresh_token_weibo",map.get("refresh_token"));
                }
                getUserInfo(platform,type,activity);
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int errorCode, Throwable throwable) {
                if(boundListener!=null){
                    boundListener.boundFail(errorCode);
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int errorCode) {
                if(boundListener!=null){
                    boundListener.boundFail(errorCode);
                }
            }
        });
    }


    /**
     * Second step: fetches the platform profile, fills uid and screen_name, then always calls
     * thirdBound.
     */
    private void getUserInfo(SHARE_MEDIA platform, final int type,Activity activity){
        UMShareAPI mShareAPI = UMShareAPI.get(context);
        mShareAPI.getPlatformInfo(activity, platform, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int action, Map<String, String> map) {
                // only the keys are logged, the values may hold tokens
                Log.i("用户信息",map.keySet().toString());

                // Types 1 and 2 take the same keys, screen_name and openid, directly from the
                // returned map.
                if(type==2){
                    screen_name = map.get("screen_name");
                    uid = map.get("openid");

                }else  if(type==1){
                    screen_name = map.get("screen_name");
                    uid = map.get("openid");

                }else if(type==3){//微博
                    // For Weibo the profile is a JSON string under "result", and uid comes from
                    // idstr. A JSONException is only printed; because uid is assigned before
                    // screen_name, a failure can leave a mix of new and earlier values, and the
                    // bind request still goes out.
                    try {
                        JSONObject jsonObject=new JSONObject(map.get("result"));
                        Log.i("用户信息",jsonObject.getString("screen_name"));
                        uid = jsonObject.getString("idstr");
                        screen_name = jsonObject.getString("screen_name");

                        UserInfo.getInstance(context).setWeiboToken(jsonObject.getString("weiboToken"));

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // Runs for every type, including unknown ones, with whatever the fields hold at
                // that moment.
                thirdBound(uid,type,screen_name);

            }

            @Override
            public void onError(SHARE_MEDIA share_media, int errorCode, Throwable throwable) {
                if(boundListener!=null){
                    boundListener.boundFail(errorCode);
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int errorCode) {
                if(boundListener!=null){
                    boundListener.boundFail(errorCode);
                }
            }
        });
    }

    //第三方绑定
    public void thirdBound(String openID, final int type, String name){
        // deviceID, siteID, memberID and sessionID come from the MasterUtils map and are appended
        // to the query as returned.
        HashMap<String, String> params = MasterUtils.addMasterInfo(context, null);
        final String deviceID = params.get("deviceID");
        final String siteID = params.get("siteID");
        final String memberID = params.get("memberID");
        final String sessionID = params.get("sessionID");
        if (mQueue == null) mQueue = Volley.newRequestQueue(context);
        // The host comes from the otobike.bindHost system property when it is set. Only openID and
        // name are Uri-encoded; for example, an openID of "a b" becomes code=a%20b.
        String url= System.getProperty("otobike.bindHost", "http://admin.example:8082/kpbase/api/bindThirdLoginNew.json") + "?" + "sessionID=" + sessionID + "&code=" + Uri.encode(openID) +"&name="+Uri.encode(name)+"&deviceID=" + deviceID +"&siteID=" + siteID +"&memberID=" + memberID +"&type=" + type;
        StringRequest stringRequest=new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    JSONObject jsonObject=new JSONObject(s);
                    // header.code 0 means success. A code of 10001, or any other value, goes to
                    // boundFail with that code, and unparsable JSON reports code 1.
                    int code=jsonObject.getJSONObject("header").getInt("code");
                    if(code==10001){
                        boundListener.boundFail(code);
                    }else if(code==0) {
                        if(type==2){//绑定微信
                            SPUtils.put(context,"weixinToken","qweqweqweqwed");
                        }
                        if(boundListener!=null){
                            boundListener.boundSuccess();
                        }
                    }else{
                        if(boundListener!=null){
                            boundListener.boundFail(code);
                        }
                    }

                } catch (JSONException e) {
                    if(boundListener!=null){
                        boundListener.boundFail(1);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Network and HTTP errors are reported as code 1, the same code as a parse
                // failure.
                boundListener.boundFail(1);
            }
        });

        mQueue.add(stringRequest);
    }


    /**
     * Replaces the listener read by the profile and server callbacks; an OAuth step already
     * started keeps the listener that was passed to boundThirdPlatform.
     */
    public void setBoundListener(BoundListener boundListener){
        this.boundListener=boundListener;
    }
    /**
     * boundFail receives a Umeng error code, a server header.code, or 1 for network and parse
     * failures.
     */
    public interface  BoundListener{
        void boundSuccess();
        void boundFail(int code);
    }
}
