/*
 * Static helpers over the context's default SharedPreferences. The setters use apply, so a value
 * is visible to readers in this process at once while the disk write happens later. SaveContacts
 * turns the list into JSON with Gson and stores it under "contactData", and GetContacts turns such
 * a string back into a list.
 */
package com.melleria.phone.extra;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melleria.phone.objects.ContactObj;

import java.util.ArrayList;

/**
 * String and boolean settings in the app's default SharedPreferences, and the picked contacts as
 * JSON under "contactData".
 */
public class PreferenceHelper {

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static String getValue(Context context, String key, String defaultValue) {
        return prefs(context).getString(key, defaultValue);
    }

    public static void setValue(Context context, String key, String value) {
        // apply updates the in-memory preferences right away and writes them to disk
        // asynchronously, without reporting failure.
        prefs(context).edit().putString(key, value).apply();
    }

    public static boolean getBooleanValue(Context context, String key, boolean defaultValue) {
        return prefs(context).getBoolean(key, defaultValue);
    }

    public static void setBooleanValue(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static void SaveContacts(Context context, ArrayList<ContactObj> contacts) {
        setValue(context, "contactData", new Gson().toJson(contacts));
    }

    /**
     * Takes the stored string, not a context, so the caller reads "contactData" first. The
     * TypeToken keeps the element type, so elements come back as ContactObj instead of generic
     * maps. For example, "[]" gives an empty list.
     */
    public static ArrayList<ContactObj> GetContacts(String data) {
        return new Gson().fromJson(data, new TypeToken<ArrayList<ContactObj>>() {
        }.getType());
    }
}
