package com.appsflyer.billing;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the maker's billing SDK and the store behind it: it knows no products and
 * answers unpaid. A launched purchase flow reports a non-OK response code; no purchase is made.
 */
public class BillingSdk {
    public static final int ITEM_UNAVAILABLE = 4;

    private static BillingListener listener;
    public static final List<String> requestedProductIds = new ArrayList<>();

    public static void init(Activity activity, BillingListener billingListener) {
        listener = billingListener;
    }

    public static void onResume(Activity activity) {
    }

    public static void onDestroyed(Activity activity) {
        listener = null;
    }

    public static void onLoginSuccess(String uid) {
    }

    public static void queryProductDetails(List<String> inAppProductIds, List<String> subscriptionProductIds) {
        if (inAppProductIds != null) requestedProductIds.addAll(inAppProductIds);
        if (subscriptionProductIds != null) requestedProductIds.addAll(subscriptionProductIds);
        if (listener != null) listener.onBillingQueryItemDetailsFinished();
    }

    public static void queryPurchaseHistory() {
    }

    public static boolean isBillingInitSuccess() {
        return listener != null;
    }

    public static void launchBillingFlow(String productId) {
        if (listener != null) listener.onBillingPurchasesResult(ITEM_UNAVAILABLE);
    }

    public static String getProductPrice(String productId) {
        return "";
    }

    public static String getProductOriginalPrice(String productId) {
        return "";
    }
}
