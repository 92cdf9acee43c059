package com.anythink;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;

import java.util.function.Consumer;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;

/**
 * Stand-in for the AnyThink ad network's request handling, shared by its ad wrappers.
 * A load fills while the device is online (ConnectivityManager has an active network) and
 * reports onAdLoaded on the main looper; offline it reports onAdLoadFailed with NO_NETWORK.
 * A load while another is in flight is ignored.
 */
abstract class ATAdBase<L extends MaxAdListener> {
    static final int NO_NETWORK = -1009;
    static final int NOT_READY = -24;
    static final String NETWORK_NAME = "AnyThink";

    protected final String unitId;
    protected final Activity activity;
    protected final MaxAd ad;
    protected L listener;
    private boolean loading;
    private boolean ready;

    ATAdBase(String unitId, Activity activity) {
        this.unitId = unitId;
        this.activity = activity;
        this.ad = new MaxAd() {
            @Override
            public String getAdUnitId() {
                return ATAdBase.this.unitId;
            }

            @Override
            public String getNetworkName() {
                return NETWORK_NAME;
            }

            @Override
            public String getPlacement() {
                return "";
            }
        };
    }

    public void setListener(L listener) {
        this.listener = listener;
    }

    public void loadAd() {
        if (loading) {
            return;
        }
        loading = true;
        final boolean online = isOnline();
        post(() -> {
            loading = false;
            ready = online;
            if (listener == null) {
                return;
            }
            if (online) {
                listener.onAdLoaded(ad);
            } else {
                listener.onAdLoadFailed(unitId, NO_NETWORK);
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Shows the loaded ad: reports its events to the listener, or onAdDisplayFailed if there
     * is none or the activity is finishing.
     */
    protected void show(Consumer<L> events) {
        final boolean shown = ready && !activity.isFinishing();
        if (shown) {
            ready = false;
        }
        post(() -> {
            if (listener == null) {
                return;
            }
            if (shown) {
                events.accept(listener);
            } else {
                listener.onAdDisplayFailed(ad, NOT_READY);
            }
        });
    }

    protected void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) activity.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm != null && cm.getActiveNetwork() != null;
    }
}
