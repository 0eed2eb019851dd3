package com.downloader;

import android.content.Context;

/**
 * Replacement (stubs/) of the download library: the app only initializes it and downloads nothing
 * through it (the PDF viewer's screen fetches its files itself), so there is nothing to set up.
 */
public final class PRDownloader {
    public static void initialize(Context context) {
    }
}
