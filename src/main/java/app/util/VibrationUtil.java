/*
 * Starts or cancels a one-shot vibration through the Vibrator service found under a decoded name.
 * On Android O and later it uses a VibrationEffect with the given amplitude, and on earlier
 * versions only the duration.
 */
package app.util;

import android.app.Activity;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

import strings.StringDecoder;

public class VibrationUtil {
    public static void vibrate(Activity activity, long milliseconds, int amplitude) {
        try {
            Vibrator vib = (Vibrator) activity.getSystemService(StringDecoder.decode(new byte[]{},
                    ""));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // createOneShot throws IllegalArgumentException unless milliseconds is positive
                // and amplitude is 1 to 255 or DEFAULT_AMPLITUDE. The catch below swallows that
                // and any other error, such as a missing VIBRATE permission.
                VibrationEffect vibrationEffect = VibrationEffect.createOneShot(milliseconds, amplitude);
                if (vib != null) {
                    vib.vibrate(vibrationEffect);
                }
            } else {
                if (vib != null) {
                    vib.vibrate(milliseconds);
                }
            }
        } catch (Exception e) {
        }
    }

    public static void cancelVibration(Activity activity) {
        Vibrator vib = (Vibrator) activity.getSystemService(StringDecoder.decode(new byte[]{},
                ""));
        if (vib != null) {
            vib.cancel();
        }
    }
}
