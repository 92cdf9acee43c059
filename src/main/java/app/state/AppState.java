/*
 * Holds process-wide static state for the app: the activity handed to init and its class, one
 * shared Gson instance, a network-change listener stored by setCallback, and a set of constant key
 * strings decoded once when the class loads.
 */
package app.state;

import android.app.Activity;

import strings.StringDecoder;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import listener.NetworkChangeListener;

/**
 * Global application state.
 */
public class AppState {

  /**
   * Null until init runs, and replaced on each later init call.
   */
  public static Activity activity = null;

  public static Class activityClass = null;

  public static Gson gson = new GsonBuilder().create();

  public static final String facebookUidKey = StringDecoder.decode(new byte[]{},
          "");

  public static final String adwordsReferrerKey = StringDecoder.decode(new byte[]{},
          "");

  public static final String launcherTypeKey = StringDecoder.decode(new byte[]{},
          "");

  public static final String firebaseTokenKey = StringDecoder.decode(new byte[]{},
          "");

  public static final String idfaKey = StringDecoder.decode(new byte[]{},
          "");

  public static final String KEY_REPORT_ERROR = StringDecoder.decode(new byte[]{},
          "");

  public static final String uid = StringDecoder.decode(new byte[]{},
          "");

  /**
   * Null until setCallback is called; passing null clears it again.
   */
  public static NetworkChangeListener callback;

  // keeps the given activity and its class for later use
  public static void init(Activity firstActivity) {
    activity = firstActivity;
    // firstActivity must be non-null, or getClass throws NullPointerException after activity has
    // already been set to null.
    activityClass = firstActivity.getClass();
  }

  public static void setCallback(NetworkChangeListener newCallback) {
    callback = newCallback;
  }

}
