/*
 * Fetches the Play install referrer, stores it (capped at 1024 characters) through DeviceUtils,
 * reports selected query parameters to Analytics, and passes the stored value once to any pending
 * AppState.callback. A lazily created singleton holds the client. init opens a connection, and the
 * listener either reads the referrer and closes, or, on a disconnect, schedules another init.
 * referrerReceived and retryCount are static, so they persist across every init call and decide
 * when reconnecting stops.
 */
package com.prilevo.seapair;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.state.AppState;
import strings.StringDecoder;
import app.util.Analytics;
import app.util.DeviceUtils;

public class ReferrerTracker {
    public static String TAG = StringDecoder.decode(new byte[]{}, "");

    private InstallReferrerClient referrerClient;
    private Runnable runnable = null;
    private static boolean referrerReceived = false;
    /**
     * Counts disconnect-driven retries across all init calls and is never reset, so the 100 and
     * 120 limits apply per process.
     */
    private static int retryCount = 0;
    /**
     * new Handler() binds to the looper of the thread that loads this class, and the delayed
     * reconnects run on that thread.
     */
    private static final Handler handler = new Handler();

    public static ReferrerTracker getInstance() {
        return ReferrerTracker.SingletonHolder.INSTANCE;
    }

    private ReferrerTracker() {
        // do nothing
    }

    /**
     * A restricted context makes init return immediately with no connection and no retry. Each
     * call builds a fresh client from the application context, overwriting the field, and starts
     * an asynchronous connection.
     */
    public void init(final Context context) {
        if (context.isRestricted()) {
            return;
        }

        referrerClient = InstallReferrerClient.newBuilder(context.getApplicationContext()).build();
        referrerClient.startConnection(new InstallReferrerStateListener() {
            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {
                switch (responseCode) {
                    case InstallReferrerClient.InstallReferrerResponse.OK:
                        Log.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                        try {
                            ReferrerDetails referrerDetails = referrerClient.getInstallReferrer();
                            // At least one timestamp must be positive. Details with both
                            // timestamps at zero are ignored, and referrerReceived stays false.
                            if (referrerDetails.getInstallBeginTimestampSeconds() > 0 || referrerDetails.getReferrerClickTimestampSeconds() > 0) {
                                String referrerUrl = referrerDetails.getInstallReferrer();
                                Log.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + referrerUrl);
                                if (!TextUtils.isEmpty(referrerUrl)) {
                                    saveReferrer(context.getApplicationContext(), referrerUrl);
                                    referrerReceived = true;
                                }
                            }
                        } catch (Exception e) {
                            // can't remote service call
                            e.printStackTrace();
                        }
                        break;
                    case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                        Log.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                        break;
                    case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                        Log.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                        break;
                }

                // The connection is closed after every response code, so each init reads the
                // referrer at most once.
                if (referrerClient != null) {
                    referrerClient.endConnection();
                }
            }

            @Override
            public void onInstallReferrerServiceDisconnected() {
                Log.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                if (referrerClient != null) {
                    referrerClient.endConnection();
                }
                // The first 100 disconnects reconnect at once. Disconnects 101 to 119 each post a
                // reconnect delayed 180000 ms (3 minutes). The 120th cancels any pending post and
                // stops. That is 100 immediate retries plus 19 delayed ones in total.
                if (!referrerReceived && retryCount < 100) {
                    retryCount++;
                    init(context.getApplicationContext());
                } else if (!referrerReceived) {
                    retryCount++;
                    // 重试次数用尽，取消延迟重连
                    if (retryCount >= 120) {
                        if (runnable != null) {
                            handler.removeCallbacks(runnable);
                            runnable = null;
                        }
                        return;
                    }
                    // The same Runnable instance is reused so removeCallbacks can cancel exactly
                    // what was posted.
                    if (runnable == null) {
                        runnable = new Runnable() {
                            @Override
                            public void run() {
                                init(context.getApplicationContext());
                            }
                        };
                    }
                    handler.postDelayed(runnable, 3 * 60 * 1000);
                }
            }
        });
    }

    /**
     * Parameters are tracked from the full referrer before truncation. The stored copy keeps only
     * the first 1024 characters, so a 1500-character referrer keeps characters 0 to 1023. The
     * callback is cleared after firing, so later saves do not notify it again.
     */
    private void saveReferrer(final Context context, final String referrer) {
        trackReferrerParams(context, referrer);
        String newReferrer = referrer;
        if (referrer.length() > 1024) {
            newReferrer = referrer.substring(0, 1024);
        }
        DeviceUtils.putAndCommitKey(context,
                StringDecoder.decode(new byte[]{}, ""), newReferrer);
        if (AppState.callback != null) {
            AppState.callback.onNetworkChanged(newReferrer);
            AppState.callback = null;
        }
    }

    private void trackReferrerParams(Context context, String referrer) {

        // 解析其他 referrer 参数并上报
        Uri referrerUri = Uri.parse(StringDecoder.decode(new byte[]{}, "") + referrer);
        List<String> keysToTrack = Arrays.asList(
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, "")
        );

        // LinkedHashMap keeps the order of keysToTrack in both the log lines and the reported
        // event.
        Map<String, String> params = new LinkedHashMap<>();
        for (String key : keysToTrack) {
            putQueryParam(referrerUri, key, params);
        }

        for (Map.Entry<String, String> entry : params.entrySet()) {
            Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + entry.getKey() + StringDecoder.decode(new byte[]{}, "") + entry.getValue());
        }

        // 上报事件
        Analytics.onEvent(context, StringDecoder.decode(new byte[]{}, ""), params);
    }

    private void putQueryParam(Uri uri, String key, Map<String, String> outParams) {
        // Missing or empty values are skipped, so the map holds only parameters actually present
        // in the referrer.
        String value = uri.getQueryParameter(key);
        if (!TextUtils.isEmpty(value)) {
            outParams.put(key, value);
        }
    }

    private static class SingletonHolder {
        private static final ReferrerTracker INSTANCE = new ReferrerTracker();
    }
}
