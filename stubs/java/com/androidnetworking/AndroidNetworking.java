package com.androidnetworking;

import com.androidnetworking.common.ANRequest;

/**
 * Stand-in for the download part of the Android networking library the app names, which no
 * registry serves: it downloads for real through OkHttp (see README).
 */
public class AndroidNetworking {

    public static ANRequest.DownloadBuilder download(String url, String dirPath, String fileName) {
        return new ANRequest.DownloadBuilder(url, dirPath, fileName);
    }
}
