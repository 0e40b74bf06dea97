/*
 * Carries four strings (group, tag, kindName and kindUrl) and lets Android pass them between
 * components through a Parcel, rebuilding the object on the other side via CREATOR.
 */
package com.owen.player.rule.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class FindKindBean implements Parcelable {
    private String group;
    private String tag;
    private String kindName;
    private String kindUrl;

    public FindKindBean() {
    }

    /**
     * Reads the fields in the exact order writeToParcel writes them; reordering either side
     * silently swaps values between fields.
     */
    protected FindKindBean(Parcel in) {
        group = in.readString();
        tag = in.readString();
        kindName = in.readString();
        kindUrl = in.readString();
    }
    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        // Null strings survive the round trip, since Parcel.writeString records null and
        // readString returns it.
        dest.writeString(group);
        dest.writeString(tag);
        dest.writeString(kindName);
        dest.writeString(kindUrl);
    }

    @Override
    public int describeContents() {
        // Zero because the object holds no file descriptors.
        return 0;
    }

    /**
     * Parcelable requires this static CREATOR; the framework calls createFromParcel to rebuild one
     * instance and newArray to size typed arrays.
     */
    public static final Creator<FindKindBean> CREATOR = new Creator<FindKindBean>() {
        @Override
        public FindKindBean createFromParcel(Parcel in) {
            return new FindKindBean(in);
        }

        @Override
        public FindKindBean[] newArray(int size) {
            return new FindKindBean[size];
        }
    };

    public String getGroup() {
        return group;
    }

    public String getKindName() {
        return kindName;
    }

    public String getKindUrl() {
        return kindUrl;
    }

    public String getTag() {
        return tag;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public void setKindName(String kindName) {
        this.kindName = kindName;
    }

    public void setKindUrl(String kindUrl) {
        this.kindUrl = kindUrl;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    @NonNull
    @Override
    public String toString() {
        return "FindKindBean{" +
                "group='" + group + '\'' +
                ", tag='" + tag + '\'' +
                ", kindName='" + kindName + '\'' +
                ", kindUrl='" + kindUrl + '\'' +
                '}';
    }
}
