package com.anythink;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewParent;

import com.applovin.mediation.MaxAdViewAdListener;

/**
 * Stand-in for the AnyThink banner view: loads as ATAdBase says; its view is a plain
 * coloured view that the app places in its banner container.
 */
public class ATBannerViewWrapper extends ATAdBase<MaxAdViewAdListener> {
    private final View view;

    public ATBannerViewWrapper(String unitId, Activity activity) {
        super(unitId, activity);
        view = new View(activity);
        view.setBackgroundColor(Color.rgb(0xEB, 0x57, 0x57));
    }

    public View getView() {
        return view;
    }

    public ViewParent getParent() {
        return view.getParent();
    }
}
