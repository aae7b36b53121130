/*
 * Runs the app from its launcher screen under Robolectric and prints each screen reached. A local
 * web server answers the list download, and its URL reaches the app through a system property. The
 * loop advances the main looper and starts requested services until the current activity launches
 * another, builds that one from its intent, and ends when an activity launches nothing.
 */
package io.brilazo.vpn;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import io.brilazo.vpn.view.activity.SplashActivity;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * The start (mvn test -Pstart): no device is here, so the app runs in Robolectric. It serves the
 * stand-in server list from this machine, launches SplashActivity as a phone's launcher would,
 * follows each activity the app starts, and prints what each screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        MockWebServer server = new MockWebServer();
        // One queued response, so only the first request gets this body.
        server.enqueue(new MockResponse().setBody(Host.serverList()));
        server.start();
        // Set before SplashActivity is built, so any read of serverListUrl during its start sees
        // the local server.
        System.setProperty("serverListUrl", server.url("/api/iphone/").toString());
        Host.start();

        // setup drives the activity through create, start and resume before polling begins.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        while (controller != null) {
            Activity activity = controller.get();
            Intent next = null;
            // At most 100 rounds of 50 ms of looper time, about five simulated seconds, waiting
            // for the activity to start another.
            for (int i = 0; i < 100 && next == null; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Host.startRequestedServices();
                // A short real sleep gives work on other threads time to post back to the main
                // looper.
                Thread.sleep(10);
                next = shadowOf(activity).getNextStartedActivity();
            }
            print(activity);
            if (next != null) {
                // The finished screen is paused, as Android does when the next activity comes to
                // the front.
                controller.pause();
                // The next intent is passed in, so the new activity sees the extras it was started
                // with.
                controller = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                        .asSubclass(Activity.class), next).setup();
            } else {
                controller = null;
            }
        }
        server.shutdown();
    }

    private static void print(Activity activity) {
        StringBuilder screen = new StringBuilder("== " + activity.getClass().getSimpleName());
        if (activity instanceof FragmentActivity) {
            for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                screen.append(" [").append(fragment.getClass().getSimpleName()).append("]");
            }
        }
        System.out.println(screen);
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // Returning here also skips the whole subtree of a hidden view.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view.getContentDescription() != null) {
            System.out.println("  (" + view.getContentDescription() + ")");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
