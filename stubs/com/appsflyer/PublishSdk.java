package com.appsflyer;

import android.content.Context;

/**
 * Stand-in for the maker's publishing SDK: keeps the context and key it was started with.
 */
public class PublishSdk {
    public static Context context;
    public static String appKey;

    public static void init(Context appContext, String key) {
        context = appContext;
        appKey = key;
    }
}
