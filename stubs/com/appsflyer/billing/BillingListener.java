package com.appsflyer.billing;

/**
 * Stand-in for the maker's billing SDK: the callbacks it reports to.
 */
public interface BillingListener {
    void onBillingSubscribePurchased(String result);

    void onBillingQueryItemDetailsFinished();

    void onBillingIapPurchased(String orderNo, String productId);

    void onBillingPurchasesResult(int responseCode);
}
