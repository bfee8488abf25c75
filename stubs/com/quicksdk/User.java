// Stand-in for QuickSDK's user service (a sign-in service, not rebuilt here): login signs in the
// stand-in's own account with a new token each time, logout always succeeds, and role reports are
// logged under the tag "QuickSDK".
package com.quicksdk;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;

import java.util.UUID;

public class User {
    private static final User INSTANCE = new User();
    private static final String UID = "10001";
    private static final String USER_NAME = "player";

    public static User getInstance() {
        return INSTANCE;
    }

    public void login(Activity activity) {
        Log.i(Sdk.TAG, "login " + UID);
        QuickSDK.getInstance().getLoginNotifier().onSuccess(new UserInfo(UID, USER_NAME, UUID.randomUUID().toString()));
    }

    public void logout(Activity activity) {
        Log.i(Sdk.TAG, "logout " + UID);
        QuickSDK.getInstance().getLogoutNotifier().onSuccess();
    }

    public void setGameRoleInfo(Activity activity, GameRoleInfo role, boolean isCreate) {
        Log.i(Sdk.TAG, "setGameRoleInfo serverID=" + role.getServerID() + " gameRoleID=" + role.getGameRoleID()
                + " gameRoleName=" + role.getGameRoleName() + " gameUserLevel=" + role.getGameUserLevel()
                + " isCreate=" + isCreate);
    }
}
