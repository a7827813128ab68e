/*
 * A Parcelable with no fields: nothing is written and the creator builds a new empty instance
 * without reading, so each round trip yields an equivalent object.
 */
package com.mivorio.dev623844.app666927;

import android.os.Parcel;
import android.os.Parcelable;

public final class AudioItem
        implements Parcelable
{
    public static final Parcelable.Creator<AudioItem> CREATOR = new Parcelable.Creator<AudioItem>()
    {
        @Override
        public AudioItem createFromParcel(Parcel parcel)
        {
            return new AudioItem();
        }

        @Override
        public AudioItem[] newArray(int size)
        {
            return new AudioItem[size];
        }
    };

    /**
     * Private, so instances come only from CREATOR.
     */
    private AudioItem()
    {
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {}
}
