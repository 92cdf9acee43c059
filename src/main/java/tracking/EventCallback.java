/*
 * Receives one analytics event: its context, id, parameter map and integer value.
 */
package tracking;

import android.content.Context;

import java.util.Map;

public interface EventCallback {
    void onEventValue(Context context, String eventId, Map<String, String> map, int value);
}
