/*
 * Builds the shared fonts and preferences helpers once, when the process starts, and screens reach
 * them through static fields. It also holds app-wide constants and small helpers for connectivity,
 * text input and the soft keyboard. The static helpers are set only in onCreate, so code that
 * reads them must run after the Application has started.
 */
package com.ellalia;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.InputFilter;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.ellalia.utils.SetFonts;
import com.ellalia.utils.SharePreference;

public class App extends Application {

    public static final String CURRENCY = "SAR";
    public static final String DEVICE_TYPE = "Android";
    /**
     * The key that ActBase passes to AES for every field it encodes or decodes.
     */
    public static final String ENCRYPT_DECRYPT_KEY = "TechnicianAppKey";

    public static SetFonts fonts;
    public static SharePreference sharePreference;

    @Override
    public void onCreate() {
        super.onCreate();
        fonts = new SetFonts(this);
        sharePreference = new SharePreference(this);
    }

    public static boolean isInternetAvilable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service and a missing active network both count as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Keeps emoji and other pictographs out of the text fields: the server stores plain text.
     */
    public static InputFilter commonFilterText() {
        return (source, start, end, dest, dstart, dend) -> {
            StringBuilder kept = new StringBuilder();
            for (int i = start; i < end; i++) {
                // SURROGATE drops each half of a character outside the basic plane, such as most
                // emoji. OTHER_SYMBOL drops single-char pictographs.
                int type = Character.getType(source.charAt(i));
                if (type != Character.SURROGATE && type != Character.OTHER_SYMBOL) {
                    kept.append(source.charAt(i));
                }
            }
            // Null tells Android to keep the input as typed. For example, pasting "hi" and one
            // emoji gives end - start = 4 but kept "hi" of length 2, so only "hi" is inserted.
            return kept.length() == end - start ? null : kept.toString();
        };
    }

    public static void hideSoftKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        // With no focused view there is no window token to hide the keyboard from.
        if (view != null) {
            InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
