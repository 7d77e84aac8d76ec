/*
 * Wraps one private SharedPreferences file named by the preference field, reopening it through the
 * stored Context on every call so no handle is kept. Typed getters return a fixed fallback when a
 * key is absent, and typed put overloads write and commit each value synchronously. Boolean maps
 * are stored as a JSON object string, written by the map overload of put and read back by getMap.
 * remove and clear act on that same file.
 */
package com.garroto.rotarywitten.Structs;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class GlobalValues {
    String preference = "MDirectory";
    Context activity;

    public GlobalValues(Context _activity) {
        activity = _activity;
    }

    /**
     * Absent keys yield fallbacks that can equal stored values: "" here, 0 for ints, 1000 for
     * longs and floats, false for booleans, null for string sets; call has() to tell them apart.
     */
    public String getString(String name) {
        SharedPreferences pref = activity.getSharedPreferences(preference, Context.MODE_PRIVATE);
        return pref.getString(name, "");
    }

    public int getInt(String name) {
        SharedPreferences pref = activity.getSharedPreferences(preference, Context.MODE_PRIVATE);
        return pref.getInt(name, 0);
    }

    public long getLong(String name) {
        SharedPreferences pref = activity.getSharedPreferences(preference, Context.MODE_PRIVATE);
        return pref.getLong(name, 1000);
    }

    public float getFloat(String name) {
        SharedPreferences pref = activity.getSharedPreferences(preference, Context.MODE_PRIVATE);
        return pref.getFloat(name, 1000);
    }

    public boolean getBoolean(String name) {
        SharedPreferences pref = activity.getSharedPreferences(preference, Context.MODE_PRIVATE);
        return pref.getBoolean(name, false);
    }

    public Set<String> getStringSet(String name) {
        SharedPreferences pref = activity.getSharedPreferences(preference, Context.MODE_PRIVATE);
        return pref.getStringSet(name, null);
    }

    public Map<String, Boolean> getMap(String key) {
        Map<String, Boolean> map = new HashMap<String, Boolean>();
        SharedPreferences pref = activity.getSharedPreferences(preference, Context.MODE_PRIVATE);
        if (pref != null) {
            try {
                // A missing key falls back to the text of an empty JSON object, so the result is
                // an empty map rather than an error.
                String jsonString = pref.getString(key, (new JSONObject()).toString());
                JSONObject jsonObject = new JSONObject(jsonString);
                Iterator<String> keysItr = jsonObject.keys();
                while (keysItr.hasNext()) {
                    String k = keysItr.next();
                    // Only Boolean values are copied; for a stored {"a":true,"b":1} the result
                    // holds just a=true.
                    if (jsonObject.get(k) instanceof Boolean) {
                        map.put(k, (Boolean) jsonObject.get(k));
                    }
                }
            } catch (Exception e) {
                // On malformed JSON the trace is logged and the entries collected before the
                // failure are returned.
                e.printStackTrace();
            }
        }
        return map;
    }

    public void put(String key, String value) {
        SharedPreferences pref = activity.getSharedPreferences(preference, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        edit.putString(key, value);
        edit.commit();
    }

    public void put(String key, float value) {
        SharedPreferences pref = activity.getSharedPreferences(preference, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        edit.putFloat(key, value);
        edit.commit();
    }

    /**
     * The boxed value is unboxed for putLong, so passing null throws NullPointerException.
     */
    public void put(String key, Long value) {
        SharedPreferences pref = activity.getSharedPreferences(preference, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        edit.putLong(key, value);
        edit.commit();
    }

    public void put(String key, boolean value) {
        SharedPreferences pref = activity.getSharedPreferences(preference, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        edit.putBoolean(key, value);
        edit.commit();
    }

    public void put(String key, int value) {
        SharedPreferences pref = activity.getSharedPreferences(preference, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        edit.putInt(key, value);
        edit.commit();
    }

    public void put(String key, Set<String> value) {
        SharedPreferences pref = activity.getSharedPreferences(preference, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        edit.putStringSet(key, value);
        edit.commit();
    }

    public void put(String key, Map<String, Boolean> value) {
        SharedPreferences pref = activity.getSharedPreferences(preference, Context.MODE_PRIVATE);
        if (pref != null) {
            // Serialises the whole map as a JSON object string, the format getMap parses back.
            String mapStr = (new JSONObject(value)).toString();
            SharedPreferences.Editor edit = pref.edit();
            // The old value is removed and committed first, then the new string is written in a
            // second commit.
            edit.remove(key).commit();
            edit.putString(key, mapStr);
            edit.commit();
        }
    }

    public boolean remove(String key) {
        SharedPreferences pref = activity.getSharedPreferences(preference, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        // Returns true only when the key existed; has() reopens the same preferences file to
        // check.
        if (has(key)) {
            edit.remove(key);
            edit.commit();
            return true;
        } else
            return false;
    }

    public void clear() {
        SharedPreferences pref = activity.getSharedPreferences(preference, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        edit.clear();
        // Unlike the put overloads, clear uses apply, which empties the in-memory preferences at
        // once but writes to disk in the background.
        edit.apply();
    }

    public boolean has(String name) {
        SharedPreferences pref = activity.getSharedPreferences(preference, Context.MODE_PRIVATE);
        return pref.contains(name);
    }
}
