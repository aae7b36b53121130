/*
 * Start-up screen. When the stored hasDownloadedServers flag is set it goes straight to the main
 * screen; otherwise it downloads the server list as a CSV file into the app's cache directory.
 * Download progress and completion are handed to SplashProgressListener and
 * SplashDownloadCallback. loadServersFromFile reads a saved file into the ServerDatabase table.
 * Results go as Messages to a Handler built on SplashHandler: arg1 holds one of the msg codes and,
 * for errors, arg2 holds a string resource id.
 */
package io.brilazo.vpn.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.ContentLoadingProgressBar;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;

import okhttp3.OkHttpClient;

import io.brilazo.vpn.R;
import io.brilazo.vpn.util.PreferenceHelper;
import io.brilazo.vpn.helper.ServerDatabase;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class SplashActivity extends AppCompatActivity {

    TextView statusText;
    ContentLoadingProgressBar progressBar;
    ServerDatabase appState;
    Handler handler;
    /**
     * Message codes carried in arg1 of the messages sent to SplashHandler.
     */
    static final int msgError = 0, msgDownloading = 1, msgParsing = 2, msgDone = 3, msgStart = 4;
    private final String csvFileName = "vpngate.csv";
    int ticks = 0;

    /**
     * Needs the handler from onCreate. If the file cannot be opened, it sends msgError with
     * csv_file_error and reads nothing. If reading fails partway, it sends msgError with
     * csv_file_error_parsing and keeps only the rows inserted before the failure, because the
     * table was already cleared.
     */
    void loadServersFromFile(String filename) {
        BufferedReader bufferedReader = null;

        try {
            bufferedReader = new BufferedReader(new FileReader(getCacheDir().getPath().concat("/").concat(filename)));
        } catch (IOException e) {
            e.printStackTrace();
            Message msg = new Message();
            msg.arg1 = msgError;
            msg.arg2 = R.string.csv_file_error;
            handler.sendMessage(msg);
        }

        if (bufferedReader != null) {
            try {
                String currentLine;
                int i = 0;
                // The table is cleared only after the file has opened, so a missing file keeps the
                // old rows.
                appState.getServerTable().clear();

                while ((currentLine = bufferedReader.readLine()) != null) {
                    // skip the first two lines of the file
                    if (i >= 2) {
                        appState.getServerTable().insertCsvLine(currentLine, 0);
                    }
                    i++;
                }

                Message msg = new Message();
                msg.arg1 = msgDone;
                // The done message is delivered 200 ms after this point rather than at once.
                handler.sendMessageDelayed(msg, 200);
            } catch (Exception e) {
                e.printStackTrace();
                Message msg = new Message();
                msg.arg1 = msgError;
                msg.arg2 = R.string.csv_file_error_parsing;
                handler.sendMessage(msg);
            } finally {
                try {
                    // Runs on both paths, so the reader is closed whether parsing finished or
                    // failed.
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Downloads url into the cache directory under filename. The client's connect, read and write
     * timeouts are each 60 seconds. The request is tagged downloadCSV and reports through the two
     * Splash listeners, each of which is given this activity.
     */
    private void downloadServerList(String url, String filename) {
        OkHttpClient.Builder okBuilder = new OkHttpClient().newBuilder();
        okBuilder.connectTimeout(60, TimeUnit.SECONDS);
        okBuilder.readTimeout(60, TimeUnit.SECONDS);
        okBuilder.writeTimeout(60, TimeUnit.SECONDS);
        OkHttpClient okClient = okBuilder.build();

        ANRequest.DownloadBuilder downloadBuilder = AndroidNetworking.download(url, getCacheDir().getPath(), filename);
        downloadBuilder.setTag("downloadCSV");
        downloadBuilder.setPriority(Priority.MEDIUM);
        downloadBuilder.setOkHttpClient(okClient);
        ANRequest dl = downloadBuilder.build();

        dl.setDownloadProgressListener(new SplashProgressListener(this));
        dl.startDownload(new SplashDownloadCallback(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);
        statusText = findViewById(R.id.splash_status);
        progressBar = findViewById(R.id.splash_progress);
        appState = new ServerDatabase(this);
        handler = new Handler(new SplashHandler(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // onStart runs each time the activity becomes visible, so coming back here repeats this
        // check and either launches the main screen again or starts another download.
        if (PreferenceHelper.getBoolean(this, "hasDownloadedServers")) {
            startActivity(new Intent(this, MainActivity.class));
        } else {
            // The system property serverListUrl points the download elsewhere, such as a server on this machine.
            downloadServerList(System.getProperty("serverListUrl", "https://www.vpngate.net/api/iphone/"), csvFileName);
        }
    }
}
