/*
 * Static helpers that read and write single values in a named SharedPreferences file, one key per
 * call. Each save or delete opens the file by name, edits one key, and commits synchronously
 * before returning. Each get opens the same file and returns the stored value or a fixed default.
 * A value must be read back with the getter that matches the type it was saved as, and JSON
 * objects are stored as strings.
 */
package com.daltanor.cherry.core.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

import org.json.JSONObject;

public class SharedPrefHelper {

    //********************* Save Data into SharedPref Files ********************************

    public static void deleteData(String sharedPrefFileName, Context context, String key) {
        // Mode 0 is Context.MODE_PRIVATE, and every method opens the file by name, so each caller
        // must pass the same file name to see the same data.
        SharedPreferences settings = context.getSharedPreferences(sharedPrefFileName, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.remove(key);
        // commit writes to disk synchronously and blocks the calling thread until it finishes. Its
        // boolean success result is ignored, so a failed write goes unreported.
        editor.commit();
    }

    public static void saveData(String sharedPrefFileName, Context context, String key, String value) {
        SharedPreferences settings = context.getSharedPreferences(sharedPrefFileName, 0);
        SharedPreferences.Editor editor = settings.edit();
        // A null value is stored as a null string entry, which getStringData then returns as null,
        // the same as a missing key.
        editor.putString(key, value);
        editor.commit();
    }

    public static void saveData(String sharedPrefFileName, Context context, String key, JSONObject valueObject) {
        // A null object is skipped silently, with nothing written or removed, so any earlier value
        // under the key stays in place.
        if (valueObject != null) {
            SharedPreferences settings = context.getSharedPreferences(sharedPrefFileName, 0);
            SharedPreferences.Editor editor = settings.edit();
            // The JSON text is stored as a plain string, so it has to be read with getStringData
            // and parsed again by the caller.
            editor.putString(key, valueObject.toString());
            editor.commit();
        }
    }

    public static void saveData(String sharedPrefFileName, Context context, String key, boolean value) {
        SharedPreferences settings = context.getSharedPreferences(sharedPrefFileName, 0);
        SharedPreferences.Editor editor = settings.edit();
        // Booleans, floats, ints and longs each go to their own typed entry, and reading one with
        // a getter of another type fails with a ClassCastException.
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static void saveData(String sharedPrefFileName, Context context, String key, float value) {
        SharedPreferences settings = context.getSharedPreferences(sharedPrefFileName, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putFloat(key, value);
        editor.commit();
    }

    public static void saveData(String sharedPrefFileName, Context context, String key, int value) {
        SharedPreferences settings = context.getSharedPreferences(sharedPrefFileName, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static void saveData(String sharedPrefFileName, Context context, String key, long value) {
        SharedPreferences settings = context.getSharedPreferences(sharedPrefFileName, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    public static void saveData(String sharedPrefFileName, Context context, String key, Set<String> value) {
        SharedPreferences settings = context.getSharedPreferences(sharedPrefFileName, 0);
        SharedPreferences.Editor editor = settings.edit();
        // A null or empty set removes the key rather than storing an empty set. Afterwards
        // getStringSetData returns null, not an empty set.
        if (value != null && value.size() > 0) {
            editor.putStringSet(key, value);
        } else {
            editor.remove(key);
        }
        editor.commit();
    }

    //********************* Get Data from SharedPref File ********************************
    public static String getStringData(String sharedPrefFileName, Context context, String key) {
        SharedPreferences settings = context.getSharedPreferences(sharedPrefFileName, 0);
        // A missing key gives null, so callers must handle null before using the result.
        return settings.getString(key, null);
    }

    public static boolean getBooleanData(String sharedPrefFileName, Context context, String key) {
        SharedPreferences settings = context.getSharedPreferences(sharedPrefFileName, 0);
        // The false default means a stored false and an absent key look the same to the caller.
        return settings.getBoolean(key, false);
    }

    public static float getFloatData(String sharedPrefFileName, Context context, String key) {
        SharedPreferences settings = context.getSharedPreferences(sharedPrefFileName, 0);
        // A stored 0.0 and a missing key both come back as 0, and the same holds for the int and
        // long getters below.
        return settings.getFloat(key, 0);
    }

    public static int getIntData(String sharedPrefFileName, Context context, String key) {
        SharedPreferences settings = context.getSharedPreferences(sharedPrefFileName, 0);
        return settings.getInt(key, 0);
    }

    public static long getLongData(String sharedPrefFileName, Context context, String key) {
        SharedPreferences settings = context.getSharedPreferences(sharedPrefFileName, 0);
        return settings.getLong(key, 0);
    }

    public static Set<String> getStringSetData(String sharedPrefFileName, Context context, String key) {
        SharedPreferences settings = context.getSharedPreferences(sharedPrefFileName, 0);
        // The result is null when the key is absent, which includes any set saved while empty.
        return settings.getStringSet(key, null);
    }
    
}
