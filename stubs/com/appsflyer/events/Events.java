package com.appsflyer.events;

import android.content.Context;

/**
 * Stand-in for the maker's event SDK: keeps the context it was started with.
 */
public class Events {
    public static Context context;

    public static void init(Context appContext) {
        context = appContext;
    }
}
