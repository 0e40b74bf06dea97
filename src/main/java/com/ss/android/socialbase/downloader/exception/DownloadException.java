/*
 * A checked download failure that extends Throwable directly and keeps its message in a separate
 * description field.
 */
package com.ss.android.socialbase.downloader.exception;

public class DownloadException extends Throwable{
  private String description;

    public DownloadException(String description) {
        super(description);
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
