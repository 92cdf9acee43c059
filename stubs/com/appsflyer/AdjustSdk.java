package com.appsflyer;

import android.content.Context;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;

/**
 * Stand-in for the maker's attribution layer: hands on to the real Adjust SDK.
 */
public class AdjustSdk {

    public static void init(Context context, String appToken) {
        Adjust.onCreate(new AdjustConfig(context, appToken, AdjustConfig.ENVIRONMENT_PRODUCTION));
    }

    public static void onResume() {
        Adjust.onResume();
    }

    public static void onPause() {
        Adjust.onPause();
    }
}
