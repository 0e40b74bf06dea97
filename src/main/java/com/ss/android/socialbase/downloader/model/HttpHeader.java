/*
 * Immutable name/value pair that can cross process boundaries as a Parcelable. Equality and
 * hashing use both fields, and null fields are allowed.
 */
package com.ss.android.socialbase.downloader.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/** One request header (name and value) of a download. */
public class HttpHeader implements Parcelable {
    public static final Parcelable.Creator<HttpHeader> CREATOR = new Parcelable.Creator<HttpHeader>() {
        @Override
        public HttpHeader createFromParcel(Parcel in) {
            // Reads name then value, the order writeToParcel writes them in.
            return new HttpHeader(in.readString(), in.readString());
        }

        @Override
        public HttpHeader[] newArray(int size) {
            return new HttpHeader[size];
        }
    };

    private final String name;
    private final String value;

    public HttpHeader(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof HttpHeader)) {
            return false;
        }
        HttpHeader other = (HttpHeader) o;
        // TextUtils.equals treats two nulls as equal, so headers with null names or values can
        // still match.
        return TextUtils.equals(name, other.name) && TextUtils.equals(value, other.value);
    }

    @Override
    public int hashCode() {
        // Consistent with equals: a null part adds 0, so a header whose name and value are both
        // null hashes to 0.
        return (name == null ? 0 : name.hashCode()) * 31 + (value == null ? 0 : value.hashCode());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must stay in step with createFromParcel.
        dest.writeString(name);
        dest.writeString(value);
    }
}
