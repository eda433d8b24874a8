// Stand-in for PRDownloader (not served here): downloads a URL over HTTP into dir/fileName on a
// background thread; the listeners are called on the main thread.
package com.downloader;

import android.content.Context;

public class PRDownloader {
    static PRDownloaderConfig config = PRDownloaderConfig.newBuilder().build();

    /**
     * The context goes unused in this stub; PRDownloader keeps it for its own setup.
     */
    public static void initialize(Context context, PRDownloaderConfig downloaderConfig) {
        config = downloaderConfig;
    }

    public static Builder download(String url, String dirPath, String fileName) {
        return new Builder(url, dirPath, fileName);
    }

    public static class Builder {
        private final DownloadRequest request;

        Builder(String url, String dirPath, String fileName) {
            request = new DownloadRequest(url, dirPath, fileName);
        }

        public DownloadRequest build() {
            return request;
        }
    }
}
