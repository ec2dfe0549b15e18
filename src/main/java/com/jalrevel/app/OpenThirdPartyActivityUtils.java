/*
 * Starts other apps' screens from a context: a VIEW intent on a URL, the same VIEW path for the
 * store page built from a configured prefix plus this app's package name, or a SENDTO intent on a
 * mailto URI.
 */
package com.jalrevel.app;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens a browser, the app's store page or an email app.
 */
public class OpenThirdPartyActivityUtils {

    public static void openBrowser(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static void gotoAppDetail(Context context) {
        openBrowser(context, GlobalConfig.SPACE_PLUS_GOOGLE_PLAY_URL_STRING + context.getPackageName());
    }

    public static void openEmail(Context context, String address) {
        context.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + address)));
    }
}
