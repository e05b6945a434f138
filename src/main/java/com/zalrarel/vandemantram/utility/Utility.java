/*
 * Static helpers that read and write ints and Strings in one private SharedPreferences file. Every
 * call reopens the file by name through preferences(context), so any Context of the app sees the
 * same values.
 */
package com.zalrarel.vandemantram.utility;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes the app's preferences. An int that was never set reads 0, a String null.
 */
public class Utility {
    /**
     * All four helpers share this file name. If it changes, values saved under the old name are no
     * longer read.
     */
    private static final String PREFERENCES = "vandemantram";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public static int getIntegerSharedPreferences(Context context, String name) {
        return preferences(context).getInt(name, 0);
    }

    public static void setIntegerSharedPreference(Context context, String name, int value) {
        // commit() writes synchronously before returning, so a read made right after, for example
        // a test reading "ads", already sees the new value. It blocks the calling thread while it
        // writes.
        preferences(context).edit().putInt(name, value).commit();
    }

    public static String getSharedPreferences(Context context, String name) {
        return preferences(context).getString(name, null);
    }

    public static void setSharedPreference(Context context, String name, String value) {
        preferences(context).edit().putString(name, value).commit();
    }
}
