// Stand-in for PRDownloader's PRDownloaderConfig (not served here): the connect and read timeouts.
package com.downloader;

public class PRDownloaderConfig {
    int readTimeout;
    int connectTimeout;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        /**
         * Unset timeouts stay 0 here (no limit), unlike PRDownloader's 20-second defaults.
         */
        private final PRDownloaderConfig config = new PRDownloaderConfig();

        public Builder setReadTimeout(int readTimeout) {
            config.readTimeout = readTimeout;
            return this;
        }

        public Builder setConnectTimeout(int connectTimeout) {
            config.connectTimeout = connectTimeout;
            return this;
        }

        public PRDownloaderConfig build() {
            return config;
        }
    }
}
