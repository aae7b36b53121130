/*
 * Download listener for the splash screen: when the download finishes, it has the activity load
 * servers from the file named vpngate.csv.
 */
package io.brilazo.vpn.view.activity;

import com.androidnetworking.interfaces.DownloadListener;

class SplashDownloadCallback implements DownloadListener {

    final SplashActivity activity;

    SplashDownloadCallback(SplashActivity splashActivity) {
        activity = splashActivity;
    }

    @Override
    public void onDownloadComplete() {
        activity.loadServersFromFile("vpngate.csv");
    }
}
