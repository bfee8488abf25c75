// Stand-in for QuickSDK's entry point (a sign-in and billing service, not rebuilt here): init
// succeeds when the product code and key are both given, exit always succeeds, and the lifecycle
// calls only log under the tag "QuickSDK".
package com.quicksdk;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

public class Sdk {
    static final String TAG = "QuickSDK";
    private static final Sdk INSTANCE = new Sdk();

    public static Sdk getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity, String productCode, String productKey) {
        Log.i(TAG, "init " + productCode);
        if (TextUtils.isEmpty(productCode) || TextUtils.isEmpty(productKey)) {
            QuickSDK.getInstance().getInitNotifier().onFailed("productCode and productKey are required", "");
        } else {
            QuickSDK.getInstance().getInitNotifier().onSuccess();
        }
    }

    public void exit(Activity activity) {
        Log.i(TAG, "exit");
        QuickSDK.getInstance().getExitNotifier().onSuccess();
    }

    public void onCreate(Activity activity) { Log.i(TAG, "onCreate"); }
    public void onStart(Activity activity) { Log.i(TAG, "onStart"); }
    public void onStop(Activity activity) { Log.i(TAG, "onStop"); }
    public void onRestart(Activity activity) { Log.i(TAG, "onRestart"); }
    public void onPause(Activity activity) { Log.i(TAG, "onPause"); }
    public void onResume(Activity activity) { Log.i(TAG, "onResume"); }
    public void onDestroy(Activity activity) { Log.i(TAG, "onDestroy"); }
    public void onNewIntent(Intent intent) { Log.i(TAG, "onNewIntent"); }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult " + requestCode);
    }
}
