// Stand-in for PRDownloader's Error (not served here): a failed download.
package com.downloader;

/**
 * Empty in this stub; PRDownloader's Error tells server errors from connection errors.
 */
public class Error {
}
