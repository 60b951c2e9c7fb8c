/*
 * Fetches the default SharedPreferences for the given context once, in the constructor, and keeps
 * them in a private field.
 */
package com.beauty.b612.youcammakeup.magicphoto.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Holder of the app's default SharedPreferences.
 */
public class TinyDB {
    private SharedPreferences preferences;

    public TinyDB(Context appContext) {
        preferences = PreferenceManager.getDefaultSharedPreferences(appContext);
    }
}
