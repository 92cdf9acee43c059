/*
 * Forwards events to one static EventCallback; setEventListener replaces it, and while none is set
 * onEventValue drops each event.
 */
package common;

import android.content.Context;

import java.util.Map;

import tracking.EventCallback;

public class EventTracker {
    private static EventCallback eventListener;

    public static void setEventListener(EventCallback listener) {
        eventListener = listener;
    }

    public static void onEventValue(Context context, String eventId, Map<String, String> map, int value) {
        if (eventListener != null) {
            eventListener.onEventValue(context, eventId, map, value);
        }
    }
}
