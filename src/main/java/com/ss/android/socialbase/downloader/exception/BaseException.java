/*
 * Holds a download failure as an integer code plus a message, and flattens both into an Android
 * Parcel so the failure can cross processes. writeToParcel and CREATOR form one round trip, and
 * only the code and message make it across, so the cause and stack trace are lost on the far side.
 */
package com.ss.android.socialbase.downloader.exception;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A download failure with its numeric error code (1000 and up for engine errors). Travels between
 * processes as a Parcelable inside DownloadInfo.
 */
public class BaseException extends Exception implements Parcelable {
    public static final Parcelable.Creator<BaseException> CREATOR = new Parcelable.Creator<BaseException>() {
        @Override
        public BaseException createFromParcel(Parcel in) {
            return new BaseException(in.readInt(), in.readString());
        }

        @Override
        public BaseException[] newArray(int size) {
            return new BaseException[size];
        }
    };

    private final int errorCode;
    private String errorMessage;

    public BaseException(int errorCode, String errorMessage) {
        super(errorMessage);
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    /**
     * The message becomes the cause's toString, or null when the cause is null.
     */
    public BaseException(int errorCode, Throwable cause) {
        this(errorCode, cause == null ? null : cause.toString());
        initCause(cause);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    /**
     * Changes only what getErrorMessage returns; getMessage keeps the text given at construction.
     */
    public void setErrorMsg(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    @Override
    public String toString() {
        return "BaseException{errorCode=" + errorCode + ", errorMsg='" + errorMessage + "'}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must mirror createFromParcel, which reads the int before the string.
        dest.writeInt(errorCode);
        dest.writeString(errorMessage);
    }
}
