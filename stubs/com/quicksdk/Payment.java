// Stand-in for QuickSDK's billing (not rebuilt here): it logs the order under the tag "QuickSDK"
// and always answers unpaid, through PayNotifier.onFailed with the order's cpOrderID.
package com.quicksdk;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;

public class Payment {
    private static final Payment INSTANCE = new Payment();

    public static Payment getInstance() {
        return INSTANCE;
    }

    public void pay(Activity activity, OrderInfo order, GameRoleInfo role) {
        Log.i(Sdk.TAG, "pay cpOrderID=" + order.getCpOrderID() + " goods=" + order.getGoodsName()
                + " count=" + order.getCount() + " amount=" + order.getAmount()
                + " roleCreateTime=" + role.getRoleCreateTime());
        QuickSDK.getInstance().getPayNotifier().onFailed(order.getCpOrderID(), "unpaid", "");
    }
}
