/*
 * Turns download progress into a whole percentage, stores it in SplashActivity.ticks and posts it
 * to the activity's handler tagged with msgDownloading.
 */
package io.brilazo.vpn.view.activity;

import android.os.Message;

import com.androidnetworking.interfaces.DownloadProgressListener;

class SplashProgressListener implements DownloadProgressListener {

    final SplashActivity activity;

    SplashProgressListener(SplashActivity splashActivity) {
        activity = splashActivity;
    }

    @Override
    public void onProgress(long downloaded, long total) {
        // Fall back to an estimated size when the total is unknown
        if(total <= 0) {
            // Example: 600000 bytes with unknown total gives 600000 * 100 / 1200000 = 50.
            total = 1200000;
        }
        // Multiplying before dividing keeps precision; 600000 / 1200000 * 100 would be 0.
        activity.ticks = (int) (downloaded * 100 / total);
        Message msg = new Message();
        msg.arg1 = SplashActivity.msgDownloading;
        msg.arg2 = activity.ticks;
        // The message is handled on the handler's thread; arg2 carries the percentage, which
        // passes 100 once downloaded exceeds the estimated total, e.g. 1500000 gives 125.
        activity.handler.sendMessage(msg);
    }
}
