package com.facebook;

import android.content.Context;

/**
 * Plain stand-in for the Facebook SDK (stubs/): the app uses it only for the application context,
 * which FacebookInitProvider sets when the app starts, before any activity is made.
 */
public final class FacebookSdk {
    private static Context applicationContext;

    public static Context getApplicationContext() {
        return applicationContext;
    }

    static void sdkInitialize(Context context) {
        applicationContext = context.getApplicationContext();
    }
}
