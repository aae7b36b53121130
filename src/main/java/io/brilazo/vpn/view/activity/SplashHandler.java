/*
 * Handler callback that drives the splash screen from messages whose arg1 names a loading stage.
 * Each stage sets the status text, and the downloading stage also moves the progress bar. The done
 * stage posts a start message back to the activity's handler, and that message saves a preference
 * flag and opens the main screen.
 */
package io.brilazo.vpn.view.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import io.brilazo.vpn.R;
import io.brilazo.vpn.util.PreferenceHelper;

class SplashHandler implements Handler.Callback {

    final SplashActivity activity;

    SplashHandler(SplashActivity splashActivity) {
        activity = splashActivity;
    }

    @Override
    public boolean handleMessage(Message msg) {

        // arg1 carries the loading stage: 0 error, 1 downloading, 2 parsing, 3 loaded, 4 done
        switch (msg.arg1) {
            // Stage 0 is an error, and arg2 holds the string resource to show.
            case SplashActivity.msgError:
                activity.statusText.setText(msg.arg2);
                break;
            case SplashActivity.msgDownloading:
                activity.statusText.setText(R.string.downloading_servers);
                // At stage 1, arg2 is a percentage.
                activity.progressBar.setProgress(msg.arg2);
                break;
            case SplashActivity.msgParsing:
                activity.statusText.setText(R.string.parsing_servers);
                break;
            // The done stage does not open the next screen itself. It queues msgStart on the same
            // handler 500 ms later, so the success text stays visible briefly.
            case SplashActivity.msgDone:
                activity.statusText.setText(R.string.successfully_loaded);

                Message successMsg = new Message();
                successMsg.arg1 = SplashActivity.msgStart;
                activity.handler.sendMessageDelayed(successMsg,500);
                break;
            case SplashActivity.msgStart:
                PreferenceHelper.put(activity, "hasDownloadedServers", true);
                activity.startActivity(new Intent(activity, MainActivity.class));
                break;
        }

        // Returning true marks every message as handled, including ones whose arg1 matches no case
        // and so have no effect.
        return true;
    }
}
