/*
 * Reads a JSON object whose keys name ads and whose values are objects of optional numeric
 * settings. It builds one AdCache.CacheEntry per key, then replaces the contents of AdCache with
 * these entries.
 */
package ads2;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import adcore.AdCache;
import strings.StringDecoder;

public class ConfigParser {
    public static void parseConfig(String json) {
        try {
            // Entries are collected in a local map first, so a JSONException at any key aborts the
            // parse before recycle or putAll run, and AdCache keeps its previous contents.
            Map<String, AdCache.CacheEntry> entries = new HashMap<>();
            JSONObject data = new JSONObject(json);
            Iterator<String> k = data.keys();
            while (k.hasNext()) {
                String key = k.next();
                AdCache.CacheEntry entry = new AdCache.CacheEntry();
                // getJSONObject throws if a value is not an object, and that one bad value aborts
                // the whole parse.
                JSONObject value = data.getJSONObject(key);
                // Each setting is optional; a field whose key is absent keeps the default value of
                // CacheEntry.
                if (value.has(StringDecoder.decode(new byte[]{}, ""))) {
                    entry.priority = value.getInt(StringDecoder.decode(new byte[]{}, ""));
                }
                if (value.has(StringDecoder.decode(new byte[]{}, ""))) {
                    entry.retryCount = value.getInt(StringDecoder.decode(new byte[]{}, ""));
                }
                if (value.has(StringDecoder.decode(new byte[]{}, ""))) {
                    // The value is given in seconds and converted to milliseconds, for example 30
                    // becomes 30000. The multiplication is done in int, so inputs above 2147483
                    // wrap past Integer.MAX_VALUE.
                    entry.ttlMillis = value.getInt(StringDecoder.decode(new byte[]{}, "")) * 1000;
                }
                entries.put(key, entry); // Save settings for an ad
            }
            // This is reached only after every key has parsed; recycle runs first and the new
            // entries are added after it.
            AdCache.recycle();
            AdCache.entries.putAll(entries);
        } catch (JSONException e) {
            // On malformed JSON the stack trace is printed, and the cache is left exactly as it
            // was.
            e.printStackTrace();
        }
    }
}
