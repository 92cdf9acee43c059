package ads2;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import adcore.AdCache;
import strings.StringDecoder;

public class ConfigParser {
    public static void parseConfig(String json) {
        AdCache.recycle();
        try {
            JSONObject data = new JSONObject(json);
            Iterator<String> k = data.keys();
            while (k.hasNext()) {
                String key = k.next();
                AdCache.CacheEntry entry = new AdCache.CacheEntry();
                JSONObject value = data.getJSONObject(key);
                if (value.has(StringDecoder.decode(new byte[]{}, ""))) {
                    entry.priority = value.getInt(StringDecoder.decode(new byte[]{}, ""));
                }
                if (value.has(StringDecoder.decode(new byte[]{}, ""))) {
                    entry.retryCount = value.getInt(StringDecoder.decode(new byte[]{}, ""));
                }
                if (value.has(StringDecoder.decode(new byte[]{}, ""))) {
                    entry.ttlMillis = value.getInt(StringDecoder.decode(new byte[]{}, "")) * 1000;
                }
                AdCache.entries.put(key, entry); // Save settings for an ad
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
