package io.brilazo.vpn.view.activity;

import c.a.e.d_2;

class SplashDownloadCallback implements d_2 {

    final SplashActivity activity;

    SplashDownloadCallback(SplashActivity splashActivity) {
        activity = splashActivity;
    }

    @Override
    public void a() {
        // The server list is read from vpngate.csv.
        activity.loadServersFromFile("vpngate.csv");
    }
}
