/*
 * Declares the requests that the game's script makes of a channel helper: sign-in, account switch,
 * payment and the role reports. Keeps the activity in one static field that every subclass shares.
 */
package com.xiagnsu.helper;

import android.app.Activity;

import org.json.JSONObject;

/**
 * Base of the channel SDK helpers: the activity they share and the calls the game's script makes.
 */
public abstract class YouAiSDKHelperBase {
    protected static Activity sActivity;

    public abstract void login();

    public abstract void switchAccount();

    public abstract void pay(JSONObject jsonParams);

    public abstract void enterGameLog(JSONObject jsonParams);

    public abstract void createRoleLog(JSONObject jsonParams);

    public abstract void levelUpLog(JSONObject jsonParams);

    public abstract void changeNameLog(JSONObject jsonParams);

    public abstract void showServer(JSONObject jsonParams);
}
