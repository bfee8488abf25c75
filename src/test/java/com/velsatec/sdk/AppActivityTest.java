/*
 * Drives AppActivity under Robolectric against the stubbed SDK and script bridge. Each test checks
 * what reached them by reading Android log lines: the stubs log every SDK call under "QuickSDK",
 * and the bridge logs each script under its own tag. A test launches the activity with or without
 * the network permissions, calls the helper singleton as the game's script would, then asserts on
 * the SDK log or on the JSON the script received.
 */
package com.velsatec.sdk;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.KeyEvent;

import com.quicksdk.QuickSDK;
import com.quicksdk.entity.UserInfo;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    private static final String HELPER_TAG = "YouAiSDKHelper_mzywapk";
    /**
     * launch(true) grants these up front. With all three granted, the helper asks for nothing and
     * inits the SDK during launch.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.INTERNET,
            Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_WIFI_STATE};

    /** The helper is a process-wide singleton: each test starts with a new one. */
    @Before
    public void newHelper() throws Exception {
        Field field = YouAiSDKHelper.class.getDeclaredField("mYouAiSDKHelper");
        field.setAccessible(true);
        field.set(null, null);
    }

    private static AppActivity launch(boolean granted) {
        if (granted) {
            // This must happen before buildActivity, because setup() runs onCreate, onStart and
            // onResume, and the helper checks the permissions during that launch.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        }
        return Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    private static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** The last message the game's script received. */
    private static JSONObject lastScriptMessage() throws Exception {
        List<String> scripts = logs("Cocos2dxJavascriptJavaBridge");
        // Items come back in the order they were logged, so this is the newest script.
        String js = scripts.get(scripts.size() - 1);
        assertTrue(js, js.startsWith("window.globalCallByNativeWithInfo('") && js.endsWith("')"));
        // Keeps what lies between the first and last single quote. For example,
        // window.globalCallByNativeWithInfo('{"msgType":"toMenuLoginOut"}') yields
        // {"msgType":"toMenuLoginOut"}. A quote escaped as \' inside the JSON stays between the
        // two quotes and is left to JSONObject, which reads \' as a plain quote.
        return new JSONObject(js.substring(js.indexOf('\'') + 1, js.lastIndexOf('\'')));
    }

    @Test
    public void launchInitsTheSdkFromAppVersionInfo() {
        AppActivity activity = launch(true);
        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertTrue(logs(HELPER_TAG).contains("sdk初始化成功"));
        // subList(0, 2) pins the order: init is logged before the SDK's onCreate, and nothing is
        // logged ahead of the two.
        assertEquals(asList("init placeholder-product-code", "onCreate"), logs("QuickSDK").subList(0, 2));
    }

    @Test
    public void grantedPermissionRequestInitsAndLoginSucceeds() throws Exception {
        AppActivity activity = launch(false);
        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1001, request.requestCode);
        assertFalse(logs("QuickSDK").contains("init placeholder-product-code"));

        int granted = PackageManager.PERMISSION_GRANTED;
        // Robolectric records the permission request but never answers it, so the test delivers
        // the result as the system would.
        activity.onRequestPermissionsResult(1001, request.requestedPermissions, new int[] {granted, granted, granted});
        assertTrue(logs(HELPER_TAG).contains("sdk初始化成功"));
        YouAiSDKHelper.GetInitYouAiSDKHelper().login();
        assertTrue(lastScriptMessage().getBoolean("isOK"));
    }

    @Test
    public void onlyRequestCode1001StartsInitAndDenialDoesNotStopIt() {
        AppActivity activity = launch(false);
        int[] denied = {PackageManager.PERMISSION_DENIED};
        // Code 1002 is ignored, so nothing has been inited yet when the 1001 result below arrives.
        activity.onRequestPermissionsResult(1002, PERMISSIONS, denied);
        assertFalse(logs("QuickSDK").contains("init placeholder-product-code"));
        activity.onRequestPermissionsResult(1001, PERMISSIONS, denied);
        assertTrue(logs("QuickSDK").contains("init placeholder-product-code"));
    }

    @Test
    public void loginSendsUserAndANewTokenEachTime() throws Exception {
        launch(true);
        YouAiSDKHelper helper = YouAiSDKHelper.GetInitYouAiSDKHelper();
        helper.login();
        JSONObject first = lastScriptMessage();
        assertEquals("login", first.getString("msgType"));
        assertTrue(first.getBoolean("isOK"));
        assertEquals("10001", first.getString("uid"));
        assertEquals("player", first.getString("username"));
        // Token and sign carry the same value: the stub's UUID.randomUUID string, made fresh on
        // each login. That is why the second login below gets a different token.
        assertEquals(first.getString("token"), first.getString("sign"));

        helper.login();
        assertNotEquals(first.getString("token"), lastScriptMessage().getString("token"));

        // Calls the notifier directly to send a name with both kinds of quote. JSON first turns
        // O'Brien "Ace" into O'Brien \"Ace\". Then, for the single-quoted script string, each
        // backslash is doubled and each single quote gets one backslash, giving O\'Brien
        // \\"Ace\\".
        QuickSDK.getInstance().getLoginNotifier().onSuccess(new UserInfo("10002", "O'Brien \"Ace\"", "t"));
        assertTrue(logs("Cocos2dxJavascriptJavaBridge").contains("window.globalCallByNativeWithInfo('{\"msgType\":\"login\","
                + "\"isOK\":true,\"uid\":\"10002\",\"token\":\"t\",\"sign\":\"t\",\"username\":\"O\\'Brien \\\\\"Ace\\\\\"\"}')"));
    }

    @Test
    public void loginBeforeInitFails() throws Exception {
        launch(false);
        YouAiSDKHelper.GetInitYouAiSDKHelper().login();
        assertEquals("{\"msgType\":\"login\",\"isOK\":false}", lastScriptMessage().toString());
        // The stub logs "login 10001" on any SDK login call, so its absence proves the helper
        // refused before calling the SDK.
        assertFalse(logs("QuickSDK").contains("login 10001"));
    }

    @Test
    public void switchAccountSendsToMenuLoginOut() throws Exception {
        launch(true);
        YouAiSDKHelper.GetInitYouAiSDKHelper().switchAccount();
        assertTrue(logs("QuickSDK").contains("logout 10001"));
        assertEquals("{\"msgType\":\"toMenuLoginOut\"}", lastScriptMessage().toString());

        // Clears the earlier toMenuLoginOut, so the assertion below can pass only on the message
        // the switch notifier caused.
        ShadowLog.reset();
        QuickSDK.getInstance().getSwitchAccountNotifier().onSuccess(new UserInfo("10002", "other", "token"));
        assertEquals("{\"msgType\":\"toMenuLoginOut\"}", lastScriptMessage().toString());
    }

    @Test
    public void payHandsTheOrderToTheSdkAndIsNotPaid() throws Exception {
        launch(true);
        YouAiSDKHelper.GetInitYouAiSDKHelper().pay(new JSONObject()
                .put("cpOrderID", "order-1").put("goodsName", "gems").put("count", 3).put("amount", 30)
                .put("gameRoleID", "r1").put("roleCreateTime", "1700000000"));
        // The helper copies count and amount as given (3 and 30) and takes roleCreateTime from the
        // same JSON into the role it passes along.
        assertTrue(logs("QuickSDK").contains("pay cpOrderID=order-1 goods=gems count=3 amount=30 roleCreateTime=1700000000"));
        // The stub Payment always answers onFailed, so a failure log is the expected outcome.
        assertTrue(logs(HELPER_TAG).contains("sdk支付失败"));
    }

    @Test
    public void roleReportsHandTheRoleToTheSdk() throws Exception {
        launch(true);
        YouAiSDKHelper helper = YouAiSDKHelper.GetInitYouAiSDKHelper();
        JSONObject role = new JSONObject().put("serverID", "s1").put("gameRoleID", "r1")
                .put("gameRoleName", "hero").put("gameRoleLevel", "7");
        helper.enterGameLog(role);
        // put returns the same object, so each later call sees the keys added before it.
        // createRole is already "true" for levelUpLog, yet isCreate stays false there; of the
        // three calls, only createRoleLog reports a creation.
        helper.levelUpLog(role.put("createRole", "true"));
        helper.createRoleLog(role.put("createRole", "1"));
        List<String> reports = new ArrayList<>();
        for (String message : logs("QuickSDK")) {
            if (message.startsWith("setGameRoleInfo")) {
                reports.add(message.substring(message.indexOf("isCreate")));
            }
        }
        assertEquals(asList("isCreate=false", "isCreate=false", "isCreate=true"), reports);
        assertTrue(logs("QuickSDK").contains(
                "setGameRoleInfo serverID=s1 gameRoleID=r1 gameRoleName=hero gameUserLevel=7 isCreate=true"));
    }

    @Test
    public void backKeyExitsThroughTheSdk() {
        AppActivity activity = launch(true);
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
        assertFalse(activity.isFinishing());
        // The true alone proves little, because Activity's own onKeyDown also returns true for
        // BACK. isFinishing below shows that the exit ran.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void lifecycleReachesTheSdk() {
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        controller.pause().stop().restart().start().resume().newIntent(new Intent());
        // Called directly; the test can do this because it shares the package of this protected
        // method.
        controller.get().onActivityResult(7, Activity.RESULT_OK, null);
        controller.pause().stop().destroy();
        // containsAll checks only that each call reached the SDK, not the order of the calls.
        assertTrue(logs("QuickSDK").containsAll(asList("onCreate", "onStart", "onResume", "onPause", "onStop",
                "onRestart", "onNewIntent", "onActivityResult 7", "onDestroy")));
    }
}
