/*
 * Bridges a Cocos2d-x JavaScript game and the QuickSDK channel SDK on Android through one shared
 * instance. Setup starts in onCreate: permissions are checked, then sdkInit registers every
 * QuickSDK notifier and starts init with the channel id and key read from an asset file. The init
 * success callback sets sInit, which login requires. Game calls such as login, pay and the role
 * logs become QuickSDK User and Payment calls. SDK callbacks for login, logout and account switch
 * become JSON messages evaluated as script on the GL thread, activity lifecycle events are
 * forwarded to Sdk, and the back key starts the SDK exit flow.
 */
package com.velsatec.sdk;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;
import com.xiagnsu.helper.YouAiSDKHelperBase;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every method relies on sActivity from the base class, which onCreate sets, so onCreate must run
 * first. The notifiers and loginFail cast it to Cocos2dxActivity, so the host activity must be one
 * or those casts throw ClassCastException.
 */
public class YouAiSDKHelper extends YouAiSDKHelperBase {
    public static final int FLAG_NOTCH_SUPPORT = 256;
    private static final int PERMISSION_REQUEST_CODE = 1001;
    /**
     * Filled on the first call to GetInitYouAiSDKHelper and kept for the rest of the process.
     */
    private static YouAiSDKHelper mYouAiSDKHelper;
    private boolean bShowLogin = false;
    /**
     * Set only by the init success callback; it stops quickSdkInit from starting init again and
     * must be true for login to go ahead.
     */
    private boolean sInit = false;
    private boolean logining = false;
    private boolean logoutAccount = false;
    private boolean paying = false;

    /**
     * Creates the instance only while the field is still null, so every later call returns the
     * same object.
     */
    public static YouAiSDKHelper GetInitYouAiSDKHelper() {

        if (mYouAiSDKHelper == null) {
            mYouAiSDKHelper = new YouAiSDKHelper();
        }
        return mYouAiSDKHelper;
    }

    /**
     * Only logs; the real SDK setup happens in onCreate.
     */
    public void initSDK(final Activity act, final boolean isDebug) {
        Log.i("0", "initSDK ");
    }

    private String tag = "YouAiSDKHelper_mzywapk";

    public void onCreate(final Activity act, Bundle savedInstanceState) {
        // 适配android M，检查权限
        sActivity = act;
        // On Android 6.0 and later the three network permissions are checked at run time. If any
        // is missing, the request is sent and init waits for onRequestPermissionsResult with code
        // 1001. Earlier versions grant permissions at install time, so init starts at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            final String permissions[] = {
                    Manifest.permission.INTERNET,
                    Manifest.permission.ACCESS_NETWORK_STATE,
                    Manifest.permission.ACCESS_WIFI_STATE
            };

            try {
                if (checkAllPermissions(sActivity, permissions)) {
                    sdkInit();
                } else {
                    ActivityCompat.requestPermissions(sActivity, permissions, PERMISSION_REQUEST_CODE);
                }
            } catch (Exception e) {
                sdkInit();
            }
        } else {
            sdkInit();
        }
        // Reached on every branch, whether init was started above or deferred to the permission
        // result.
        Sdk.getInstance().onCreate(sActivity);
    }

    /**
     * Stops at the first permission not granted; an empty array yields true.
     */
    private static boolean checkAllPermissions(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    // 初始化QuickSDK
    public void sdkInit() {
        // Notifiers are registered before init starts, so a listener is already in place when
        // QuickSDK reports the init result or any later event.
        setSdkListeners();
        quickSdkInit();
    }

    public void quickSdkInit() {
        // Stops a second init once the success callback has run; calls made before that callback
        // each start init again.
        if (sInit) {
            return;
        }

        // Activity.runOnUiThread runs the task at once when the caller is already on the UI
        // thread, and posts it otherwise.
        sActivity.runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Reads assets/appVersionInfo.json. If reading fails, getJson returns
                            // an empty string, the JSONObject constructor throws, and the catch
                            // below logs it without calling init, so sInit stays false.
                            String strJson = getJson("appVersionInfo.json");
                            JSONObject jsonObject = new JSONObject(strJson);
                            // The casts require productCode and productKey to be JSON strings; a
                            // numeric value throws ClassCastException, which the same catch
                            // handles.
                            String channelId = (String) jsonObject.get("productCode");
                            String gameKey = (String) jsonObject.get("productKey");
                            Sdk.getInstance().init(sActivity, channelId, gameKey);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
        );
    }

    /**
     * Registers one notifier for each QuickSDK event (init, login, logout, account switch, pay,
     * exit) and returns an empty string.
     */
    public String setSdkListeners() {

        Log.i("sdk初始化监听", "GetChannel: ");
        QuickSDK.getInstance().setInitNotifier(new InitNotifier() {
            @Override
            public void onSuccess() {
                Log.i(tag, "sdk初始化成功");

                // This is the only place sInit becomes true.
                sInit = true;
            }

            @Override
            public void onFailed(String message, String trace) {
                // Failure leaves sInit false, so each later login call sends isOK false to the
                // script.
                Log.i(tag, "sdk初始化失败");
            }
        });

        // 设置登录监听
        QuickSDK.getInstance().setLoginNotifier(new LoginNotifier() {
            @Override
            public void onSuccess(UserInfo info) {
                // The same token is sent under both the token and the sign keys.
                String sign = info.getToken();
                Log.i(tag, "登录成功");

                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("msgType", "login");
                    jsonObject.put("isOK", true);
                    jsonObject.put("uid", info.getUID());
                    jsonObject.put("token", sign);
                    jsonObject.put("sign", sign);
                    jsonObject.put("username", info.getUserName());

                    sActivity.getPackageManager().getActivityInfo(sActivity.getComponentName(),
                            PackageManager.GET_META_DATA);
                } catch (JSONException | PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

                // The message JSON is wrapped in a call to window.globalCallByNativeWithInfo, with
                // backslashes and apostrophes escaped for the single-quoted script string.
                // Evaluation is posted to the GL thread, where the Cocos2d-x script engine runs.
                final String js = String.format("window.globalCallByNativeWithInfo('%s')",
                        jsonObject.toString().replace("\\", "\\\\").replace("'", "\\'"));
                ((Cocos2dxActivity) sActivity).runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxJavascriptJavaBridge.evalString(js);
                    }
                });
            }

            // Cancel and failure are only logged, so the script receives no message for them,
            // unlike loginFail, which sends isOK false.
            @Override
            public void onCancel() {
                // 登录取消

                Log.i(tag, "sdk登录取消");
            }

            @Override
            public void onFailed(String message, String trace) {
                // 登录失败

                Log.i(tag, "sdk登录失败");
            }
        });

        // 设置注销监听
        QuickSDK.getInstance().setLogoutNotifier(new LogoutNotifier() {
            @Override
            public void onSuccess() {
                // 注销成功

                Log.i(tag, "sdk注销成功");

                // Logout success tells the script msgType toMenuLoginOut. switchAccount also ends
                // here, because it works by logging out.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("msgType", "toMenuLoginOut");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The message holds only a fixed key and value with no quotes or backslashes, so
                // it is embedded without the escaping used for the login message.
                final String js = String.format("window.globalCallByNativeWithInfo('%s')", jsonObject.toString());
                ((Cocos2dxActivity) sActivity).runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxJavascriptJavaBridge.evalString(js);
                    }
                });
            }

            @Override
            public void onFailed(String message, String trace) {
                // 注销失败
            }
        });

        // 设置切换账号监听
        QuickSDK.getInstance().setSwitchAccountNotifier(new SwitchAccountNotifier() {

            @Override
            public void onSuccess(UserInfo info) {
                // 切换帐号成功

                Log.i(tag, "sdk切换账号成功");

                // A successful switch sends the same toMenuLoginOut message as logout; the new
                // user's details in info are not passed to the script.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("msgType", "toMenuLoginOut");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                final String js = String.format("window.globalCallByNativeWithInfo('%s')", jsonObject.toString());
                ((Cocos2dxActivity) sActivity).runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxJavascriptJavaBridge.evalString(js);
                    }
                });
            }

            @Override
            public void onCancel() {
                // 切换帐号操作取消

                Log.i(tag, "sdk切换账号取消");
            }

            @Override
            public void onFailed(String message, String trace) {
                // 切换帐号操作失败

                Log.i(tag, "sdk切换账号失败");
            }
        });

        // 设置支付监听
        QuickSDK.getInstance().setPayNotifier(new PayNotifier() {
            // Payment results are only logged; the script gets no result message from these
            // callbacks.
            @Override
            public void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams) {
                // 支付成功

                Log.i(tag, "sdk支付成功");
            }

            @Override
            public void onCancel(String cpOrderID) {
                // 支付取消

                Log.i(tag, "sdk支付取消");
            }

            @Override
            public void onFailed(String cpOrderID, String message, String trace) {
                // 支付失败

                Log.i(tag, "sdk支付失败");
            }
        });

        // 设置退出监听
        QuickSDK.getInstance().setExitNotifier(new ExitNotifier() {

            @Override
            public void onSuccess() {

                Log.i(tag, "sdk退出成功");

                // Exit success is the only path in this class that finishes the activity; the back
                // key reaches it through onBackPressed.
                sActivity.finish();
            }

            @Override
            public void onFailed(String message, String trace) {
                // 退出失败,

                Log.i(tag, "sdk退出失败");
            }
        });

        return "";
    }

    /**
     * Handles only the request code sent from onCreate. Both branches call sdkInit, so init goes
     * ahead whether or not every permission was granted.
     */
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        boolean havePermission;
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE: {
                havePermission = true;
                // An empty grantResults array leaves havePermission true.
                for (int state : grantResults) {
                    if (state != PackageManager.PERMISSION_GRANTED) {
                        havePermission = false;
                        break;
                    }
                }
                if (havePermission) {
                    sdkInit();
                } else {
                    sdkInit();
                }
                break;
            }
        }
    }

    /**
     * Each lifecycle method passes the event to the matching Sdk method with the stored activity,
     * and does so only when the host activity calls it.
     */
    public void onStart() {
        Sdk.getInstance().onStart(sActivity);
    }

    public void onStop() {
        Sdk.getInstance().onStop(sActivity);
    }

    public void onRestart() {
        Sdk.getInstance().onRestart(sActivity);
    }

    public void onDestroy() {
        Sdk.getInstance().onDestroy(sActivity);
    }

    public void onPause() {
        Sdk.getInstance().onPause(sActivity);
    }

    public void onResume() {
        Sdk.getInstance().onResume(sActivity);
    }

    public void onNewIntent(Intent intent) {
        Sdk.getInstance().onNewIntent(intent);
    }

    /**
     * Starts the SDK exit flow instead of finishing directly; the activity closes only when
     * ExitNotifier reports success.
     */
    public void onBackPressed() {
        Sdk.getInstance().exit(sActivity);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Sdk.getInstance().onActivityResult(sActivity, requestCode, resultCode, data);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.i(tag, "main keydown " + keyCode);
        // Back returns true so the event is consumed here; other keys return false so they are
        // handled elsewhere.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return false;
    }

    public void onSaveInstanceState(Bundle outState) {

    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {

    }

    @Override
    public void login() {
        // Before init succeeds, login fails at once and the script receives isOK false.
        if (!sInit) {
            loginFail();
            return;
        }

        if (logining) {
            return;
        }

        Log.i(tag, "授权完成 登录, 登录登录登录");

        // When logoutAccount is set, this call logs out instead of logging in and clears the flag,
        // so the next call goes on to a normal login.
        if (logoutAccount) {
            logoutAccount = false;
            User.getInstance().logout(sActivity);
            return;
        }

        Log.i(tag, "调用登录");
        // The result does not come back here; it arrives later through the LoginNotifier
        // registered in setSdkListeners.
        sActivity.runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        User.getInstance().login(sActivity);
                    }
                }
        );
    }

    /**
     * Sends {"msgType":"login","isOK":false} to the script, using the same msgType as the success
     * message built in the login notifier.
     */
    private void loginFail() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("msgType", "login");
            jsonObject.put("isOK", false);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        final String js = String.format("window.globalCallByNativeWithInfo('%s')", jsonObject.toString());
        ((Cocos2dxActivity) sActivity).runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(js);
            }
        });
    }

    @Override
    public void switchAccount() {
        // Switching is done as a logout on the UI thread; the LogoutNotifier then sends
        // toMenuLoginOut to the script.
        sActivity.runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        changeUsn();
                    }
                }
        );
    }

    private void changeUsn() {
        User.getInstance().logout(sActivity);
    }

    /**
     * 创建订单接口
     *
     * @param jsonParams
     */
    @Override
    public void pay(JSONObject jsonParams) {

        // Missing string keys become empty strings through optString, and missing numeric keys
        // become 0 through optInt.
        GameRoleInfo gameRoleInfo = new GameRoleInfo();

        gameRoleInfo.setServerID(jsonParams.optString("serverID"));
        gameRoleInfo.setServerName(jsonParams.optString("serverName"));
        gameRoleInfo.setGameRoleName(jsonParams.optString("gameRoleName"));
        gameRoleInfo.setGameRoleID(jsonParams.optString("gameRoleID"));
        gameRoleInfo.setRoleCreateTime(jsonParams.optString("roleCreateTime"));
        gameRoleInfo.setGameUserLevel(jsonParams.optString("gameRoleLevel"));
        gameRoleInfo.setVipLevel(jsonParams.optString("vipLevel"));
        gameRoleInfo.setGameBalance(jsonParams.optString("gameRoleBalance"));
        gameRoleInfo.setPartyName(jsonParams.optString("partyName"));

        OrderInfo orderInfo = new OrderInfo();
        orderInfo.setCpOrderID(jsonParams.optString("cpOrderID"));
        orderInfo.setGoodsName(jsonParams.optString("goodsName"));
        // Example: {"amount":6,"goodsID":"g1"} gives amount 6, price 6 and count 0, and every
        // other string field is empty.
        orderInfo.setCount(jsonParams.optInt("count"));
        orderInfo.setAmount(jsonParams.optInt("amount"));
        orderInfo.setGoodsID(jsonParams.optString("goodsID"));
        // The description is read from the all-lowercase key goodsdesc.
        orderInfo.setGoodsDesc(jsonParams.optString("goodsdesc"));
        // Price is read from the amount key, so price always equals amount.
        orderInfo.setPrice(jsonParams.optInt("amount"));
        orderInfo.setExtrasParams(jsonParams.optString("extrasParams"));
        orderInfo.setCallbackUrl(jsonParams.optString("callbackUrl"));

        /**
         * 调用支付接口
         * @param activity     activity
         * @param orderInfo   游戏订单信息
         * @param gameRoleInfo 游戏角色信息
         */
        Payment.getInstance().pay(sActivity, orderInfo, gameRoleInfo);
        Log.i(tag, "调用充值");
    }

    /**
     * 进入游戏日志接口
     *
     * @param jsonParams
     */
    @Override
    public void enterGameLog(JSONObject jsonParams) {
        // Sends the role details to QuickSDK. enterGameLog, createRoleLog and levelUpLog all take
        // this path through subRoleInfo.
        subRoleInfo(jsonParams, 2);
    }

    /**
     * 创建角色日志接口
     *
     * @param jsonParams
     */
    @Override
    public void createRoleLog(JSONObject jsonParams) {
        subRoleInfo(jsonParams, 1);
    }

    /**
     * 角色升级日志接口
     *
     * @param jsonParams
     */
    @Override
    public void levelUpLog(JSONObject jsonParams) {
        subRoleInfo(jsonParams, 3);
    }

    /**
     * 角色修改角色名称接口
     *
     * @param jsonParams
     */
    @Override
    public void changeNameLog(JSONObject jsonParams) {

    }

    /**
     * Copies the role fields from the game's JSON into a GameRoleInfo, with missing keys becoming
     * empty strings, and reports them through User.setGameRoleInfo.
     */
    private void subRoleInfo(JSONObject jsonParams, int type) {
        GameRoleInfo gameRoleInfo = new GameRoleInfo();

        gameRoleInfo.setServerID(jsonParams.optString("serverID"));
        gameRoleInfo.setServerName(jsonParams.optString("serverName"));
        gameRoleInfo.setGameRoleName(jsonParams.optString("gameRoleName"));
        gameRoleInfo.setGameRoleID(jsonParams.optString("gameRoleID"));
        gameRoleInfo.setGameUserLevel(jsonParams.optString("gameRoleLevel"));
        gameRoleInfo.setVipLevel(jsonParams.optString("vipLevel"));
        gameRoleInfo.setGameBalance(jsonParams.optString("gameRoleBalance"));
        gameRoleInfo.setGameUserLevel(jsonParams.optString("gameRoleLevel"));
        gameRoleInfo.setPartyName(jsonParams.optString("partyName"));
        gameRoleInfo.setRoleCreateTime(jsonParams.optString("roleCreateTime"));
        gameRoleInfo.setPartyId(jsonParams.optString("partyId"));
        gameRoleInfo.setGameRoleGender(jsonParams.optString("gameRoleGender"));
        gameRoleInfo.setGameRolePower(jsonParams.optString("gameRolePower"));
        gameRoleInfo.setPartyRoleId(jsonParams.optString("partyRoleId"));
        gameRoleInfo.setPartyRoleName(jsonParams.optString("partyRoleName"));
        gameRoleInfo.setProfessionId(jsonParams.optString("professionId"));
        gameRoleInfo.setProfession(jsonParams.optString("profession"));
        gameRoleInfo.setFriendlist(jsonParams.optString("friendlist"));

        // Only the text "1" marks a newly created role. A numeric 1 reads as "1" and gives true;
        // "true" or a missing key (read as "") gives false.
        boolean isCreate = jsonParams.optString("createRole").equals("1");

        User.getInstance().setGameRoleInfo(sActivity, gameRoleInfo, isCreate);
    }

    @Override
    public void showServer(JSONObject jsonParams) {
        sActivity.runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                    }
                }
        );
    }

    public void onWindowAttributesChanged(WindowManager.LayoutParams params) {
    }

    public void onWindowFocusChanged(boolean hasFocus) {
    }

    public void onConfigurationChanged(Configuration newConfig) {

    }

    private void startUserCenter() {

    }

    private void setLogoutCallback() {
    }

    /**
     * Reads an asset file line by line and joins the lines with no separator, which is harmless
     * for JSON. Try-with-resources closes the reader and the asset stream even when readLine
     * throws, and any error is logged and returns an empty string.
     */
    private String getJson(String fileName) {
        //将json数据变成字符串
        StringBuilder stringBuilder = new StringBuilder();
        try {
            //获取assets资源管理器
            AssetManager assetManager = sActivity.getResources().getAssets();
            //通过管理器打开文件并读取
            try (BufferedReader bf = new BufferedReader(new InputStreamReader(
                    assetManager.open(fileName)))) {
                String line;
                while ((line = bf.readLine()) != null) {
                    stringBuilder.append(line);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return stringBuilder.toString();
    }
}
