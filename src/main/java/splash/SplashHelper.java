/*
 * Shows a full-screen, non-cancelable dialog that holds one center-cropped image, and dismisses it
 * again. A single static dialog is shared by both methods, so a new show first dismisses any
 * earlier dialog.
 */
package splash;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ImageView;

import com.prilevo.seapair.R;

public class SplashHelper {
    private static Dialog splashDialog;

    public static void show(Activity activity, String tag) {
        hide(activity, tag);
        ImageView image = new ImageView(activity);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setImageResource(R.drawable.bg_seapair);
        splashDialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        splashDialog.setContentView(image);
        splashDialog.setCancelable(false);
        splashDialog.show();
    }

    public static void hide(Activity activity, String tag) {
        if (splashDialog != null) {
            splashDialog.dismiss();
            // Clearing the reference makes a second hide, or a hide with nothing shown, do
            // nothing.
            splashDialog = null;
        }
    }
}
