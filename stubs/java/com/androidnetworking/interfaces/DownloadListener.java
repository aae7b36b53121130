package com.androidnetworking.interfaces;

/**
 * Stand-in (see AndroidNetworking): told on the main thread once the file is whole.
 */
public interface DownloadListener {

    /**
     * The library's listener also declares onError(ANError), which this stub lacks.
     */
    void onDownloadComplete();
}
