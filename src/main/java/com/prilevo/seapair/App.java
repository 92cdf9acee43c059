package com.prilevo.seapair;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.multidex.MultiDexApplication;

import com.appsflyer.AdjustSdk;
import com.appsflyer.LogTools;
import com.appsflyer.MediationSdk;
import com.appsflyer.PublishSdk;
import com.appsflyer.events.Events;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

import ads2.AdSdkInitializer;
import common.EventTracker;
import strings.StringDecoder;
import app.download.Resource;
import logging.AdLog;
import okhttp3.OkHttpClient;
import tracking.EventCallback;
import app.util.DeviceUtils;

public class App extends MultiDexApplication {

    public static App instance;
    private static Gson gson = new Gson();

    private static OkHttpClient sOkHttpClient = new OkHttpClient();

    public static String UID = "";
    public static String INVITE_CODE = "";


    public static Gson getGson() {
        return gson;
    }

    public static OkHttpClient getOkHttpClient() {
        return sOkHttpClient;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = App.this;
        AdLog.DEBUG = false;

        initSDK();

        fixGMSException();

        EventTracker.setEventListener(new EventCallback() {
            @Override
            public void onEventValue(Context context, String eventId, Map<String, String> map, int value) {
                MobclickAgent.onEventValue(context, eventId, map, value);
            }
        });
        initMain();
    }

    private void initSDK() {
        LogTools.setIsDebug(false);
        Events.init(this);
        AdjustSdk.init(this, StringDecoder.decode(new byte[]{},""));
        PublishSdk.init(this,  StringDecoder.decode(new byte[]{},""));
        MediationSdk.init(this, StringDecoder.decode(new byte[]{},""), StringDecoder.decode(new byte[]{},""), "", null, null);
    }

    private void initMain() {
        testGson();
        DeviceUtils.closeAndroidPDialog();
        AdSdkInitializer.init(this);
        fetchIDFA();
        ReferrerTracker.getInstance().init(this);

    }

    /**
     * test gson
     */
    private void testGson() {
        Resource resource = new Resource();
        resource.setName(StringDecoder.decode(new byte[]{},""));
        String json = getGson().toJson(resource);
        if (!TextUtils.equals(json, StringDecoder.decode(new byte[]{},""))) {
            Log.e(StringDecoder.decode(new byte[]{},""), StringDecoder.decode(new byte[]{},"") + json);
        }

    }

    private void fixGMSException() {
        try {
            handleGMSException();
        } catch (Exception ignore) {
        }
    }

    private void handleGMSException() {
        final Thread.UncaughtExceptionHandler previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable ex) {
                // Swallow matching exceptions from background threads, pass on everything else
                if (!isGMSException(thread, ex)) {
                    previousHandler.uncaughtException(thread, ex);
                }
            }
        });
    }

    private boolean isGMSException(Thread thread, Throwable ex) {
        return ex != null
                && thread.getId() != 1
                && ex.getStackTrace() != null
                && ex.getStackTrace().length > 0
                && ex.getStackTrace()[0].toString().contains(StringDecoder.decode(new byte[]{},""))
                && ex.getMessage() != null
                && ex.getMessage().contains(StringDecoder.decode(new byte[]{},""));
    }




    private void fetchIDFA() {
        new Thread() {
            @Override
            public void run() {
                try {
                    final AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(App.this);
                    final String idfa = adInfo.getId();
                    adInfo.isLimitAdTrackingEnabled();
                    DeviceUtils.putAndCommitKey(App.this, StringDecoder.decode(new byte[]{},""), idfa);

                } catch (Exception ignore) {
                }
            }
        }.start();
    }
}
