/*
 * A process-wide singleton that covers a FrameLayout with a full-screen background image and a
 * spinner at the bottom, then fades the cover out and removes it. Each call to show builds a new
 * view and keeps only the latest in overlayView, so hide acts on the most recent overlay only.
 * hide runs a 500 ms fade to fully transparent and detaches the view once the animation ends.
 * Calling hide when no overlay is attached does nothing.
 */
package com.prilevo.seapair;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

public class LoadingOverlay {
    /**
     * The static instance holds overlayView, and that view references the activity used to create
     * it; the suppression silences the lint warning about this.
     */
    @SuppressLint("StaticFieldLeak")
    private static LoadingOverlay instance;

    private View overlayView;

    /**
     * The instance is created lazily on the first call, and every later call returns that same
     * object.
     */
    public static LoadingOverlay getInstance() {
        if (instance == null) {
            instance = new LoadingOverlay();
        }
        return instance;
    }

    public void show(Activity activity, FrameLayout parent) {
        // Calling show twice without hide adds a second overlay and replaces the reference, so
        // hide then fades only the newer one.
        overlayView = createOverlayView(activity);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.Gravity.CENTER
        );
        parent.addView(overlayView, layoutParams);
    }

    private View createOverlayView(Activity activity) {
        // Create a RelativeLayout as the root view
        RelativeLayout rootLayout = new RelativeLayout(activity);

        // Set background for the root view
        rootLayout.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
        ));
        rootLayout.setBackgroundResource(R.drawable.bg_seapair);

        // Loading progress bar
        ProgressBar progressBar = new ProgressBar(activity);
        RelativeLayout.LayoutParams progressBarParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        progressBarParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // The value is assigned directly, so the margin is 16 pixels, not density-independent
        // units.
        progressBarParams.bottomMargin = 16;
        progressBar.setLayoutParams(progressBarParams);
        rootLayout.addView(progressBar);

        return rootLayout;
    }

    public void hide() {
        if (overlayView != null && overlayView.getParent() != null) {
            overlayView.animate()
                    .alpha(0f)
                    .setDuration(500)
                    .setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {}

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // The parent is checked again because the view may have been detached
                            // during the 500 ms fade; overlayView is read when the animation ends.
                            if (overlayView != null && overlayView.getParent() != null) {
                                ((ViewGroup) overlayView.getParent()).removeView(overlayView);
                            }
                        }

                        // A cancelled fade leaves the view attached at whatever alpha it had
                        // reached.
                        @Override
                        public void onAnimationCancel(Animator animation) {}

                        @Override
                        public void onAnimationRepeat(Animator animation) {}
                    })
                    .start();
        }
    }
}
