package com.androidnetworking.interfaces;

/**
 * Stand-in (see AndroidNetworking): told on the main thread how many bytes have arrived, and the
 * total, which is -1 when the server does not give it.
 */
public interface DownloadProgressListener {

    void onProgress(long bytesDownloaded, long totalBytes);
}
