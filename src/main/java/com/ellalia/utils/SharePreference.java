/*
 * Wraps one private SharedPreferences file that holds strings, booleans, and Gson-serialised lists
 * of work orders and warranty codes under keys the caller chooses. The string and boolean setters
 * and clearPref save with commit, which blocks until the data is written. The list savers use
 * apply, which writes in the background. Readers return defaults when a key is absent: an empty
 * string, false, or null for lists.
 */
package com.ellalia.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ellalia.model.WorkOrder;
import com.ellalia.model.warrantyCode.ListWarrantyCode;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SharePreference {
    public static final String PREFS_NAME = "ZAMIL_TECHNICIAN";
    public static final String PREFS_KEY = "ZAMIL_String";
    Context context;

    public SharePreference(Context context) {
        this.context = context;
    }

    public void setPref(String key, String value) {
        SharedPreferences.Editor sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        sp.putString(key, value);
        sp.commit();
    }

    public String getPref(String key) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // A missing key reads as "", so callers can't tell an absent value from a stored empty
        // one.
        return sp.getString(key, "");
    }

    public void setPrefBool(String key, boolean val) {
        SharedPreferences.Editor sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        sp.putBoolean(key, val);
        sp.commit();
    }

    public boolean getPrefBool(String key) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // A missing key reads as false.
        return sp.getBoolean(key, false);
    }


    /**
     * Stores the whole list as one JSON array string. A null list is stored as the text "null",
     * which reads back as null.
     */
    public void saveArrayListWorkOrderDetails(ArrayList<WorkOrder> list, String key) {
        SharedPreferences.Editor sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        Gson gson = new Gson();
        String json = gson.toJson(list);
        sp.putString(key, json);
        sp.apply();
    }

    public ArrayList<WorkOrder> getArrayListWorkOrderDetails(String key) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        Gson gson = new Gson();
        // With a null default, fromJson returns null when nothing was saved under the key, so
        // callers must handle a null list.
        String json = sp.getString(key, null);
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // WorkOrder objects rather than generic maps.
        Type type = new TypeToken<ArrayList<WorkOrder>>() {
        }.getType();
        return gson.fromJson(json, type);
    }


    public void saveArrayListWarrantyCode(List<ListWarrantyCode> list, String key) {
        SharedPreferences.Editor sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        Gson gson = new Gson();
        String json = gson.toJson(list);
        sp.putString(key, json);
        sp.apply();
    }


    /**
     * This reads back the JSON written by saveArrayListWarrantyCode under the same key. A missing
     * key gives null, as in the work-order reader.
     */
    public List<ListWarrantyCode> getArrayListWarrantyCode(String key) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        Gson gson = new Gson();
        String json = sp.getString(key, null);
        Type type = new TypeToken<List<ListWarrantyCode>>() {
        }.getType();
        return gson.fromJson(json, type);
    }

    /**
     * Removes every key in this preferences file, including the saved lists, not just the keys
     * written by one setter.
     */
    public void clearPref() {
        SharedPreferences.Editor sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        sp.clear();
        sp.commit();
    }
}
