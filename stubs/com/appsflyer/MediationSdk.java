package com.appsflyer;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the maker's ad mediation SDK: keeps what it was started with; the ad network
 * itself is the stand-in in com.anythink.
 */
public class MediationSdk {
    public static Context context;
    public static String appId;
    public static String appKey;
    public static String channel;
    public static Activity activity;

    public static void init(Context appContext, String id, String key, String channelName, Object config, Object callback) {
        context = appContext;
        appId = id;
        appKey = key;
        channel = channelName;
    }

    public static void initSdk(Activity sdkActivity) {
        activity = sdkActivity;
    }
}
