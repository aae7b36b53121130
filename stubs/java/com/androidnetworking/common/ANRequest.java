package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.androidnetworking.interfaces.DownloadListener;
import com.androidnetworking.interfaces.DownloadProgressListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Stand-in (see AndroidNetworking): one download, run on its own thread through the OkHttp client
 * it was given, into dirPath/fileName. Progress and completion are reported on the main thread; a
 * failed download is logged and reports nothing.
 */
public class ANRequest {

    private final DownloadBuilder builder;
    private final Handler mainThread = new Handler(Looper.getMainLooper());
    private DownloadProgressListener progressListener;

    ANRequest(DownloadBuilder builder) {
        this.builder = builder;
    }

    public ANRequest setDownloadProgressListener(DownloadProgressListener listener) {
        progressListener = listener;
        return this;
    }

    public void startDownload(DownloadListener listener) {
        new Thread(() -> {
            Request request = new Request.Builder().url(builder.url).tag(builder.tag).build();
            try (Response response = builder.client.newCall(request).execute()) {
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code());
                }
                ResponseBody body = response.body();
                long total = body.contentLength();
                try (InputStream in = body.byteStream();
                     OutputStream out = new FileOutputStream(new File(builder.dirPath, builder.fileName))) {
                    byte[] buffer = new byte[8192];
                    long downloaded = 0;
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                        downloaded += n;
                        long soFar = downloaded;
                        if (progressListener != null) {
                            mainThread.post(() -> progressListener.onProgress(soFar, total));
                        }
                    }
                }
                mainThread.post(listener::onDownloadComplete);
            } catch (IOException e) {
                Log.e("ANRequest", "Download of " + builder.url + " failed", e);
            }
        }).start();
    }

    public static class DownloadBuilder {

        final String url, dirPath, fileName;
        Object tag;
        /**
         * The priority is kept but never read. Each download starts its own thread at once,
         * whereas the library's executor orders requests by priority.
         */
        Priority priority;
        OkHttpClient client = new OkHttpClient();

        public DownloadBuilder(String url, String dirPath, String fileName) {
            this.url = url;
            this.dirPath = dirPath;
            this.fileName = fileName;
        }

        public DownloadBuilder setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        public DownloadBuilder setPriority(Priority priority) {
            this.priority = priority;
            return this;
        }

        public DownloadBuilder setOkHttpClient(OkHttpClient client) {
            this.client = client;
            return this;
        }

        public ANRequest build() {
            return new ANRequest(this);
        }
    }
}
