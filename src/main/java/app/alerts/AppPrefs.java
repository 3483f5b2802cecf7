/*
 * Holds app-wide static references to one Context and two SharedPreferences instances; each stays
 * null until other code assigns it.
 */
package app.alerts;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * Shared preferences on app scope.
 */
@SuppressLint("StaticFieldLeak")
public final class AppPrefs {
    public static Context appContext = null;
    public static SharedPreferences prefs = null;
    public static SharedPreferences cachePrefs = null;
}
