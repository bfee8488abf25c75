// Stand-in for QuickSDK's logout callback (a sign-in and billing service, not rebuilt here).
package com.quicksdk.notifier;

public interface LogoutNotifier {
    void onSuccess();

    void onFailed(String message, String trace);
}
