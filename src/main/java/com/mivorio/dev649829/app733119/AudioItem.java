/*
 * Parcelable with nothing to carry: writeToParcel writes no bytes and createFromParcel returns a
 * new empty AudioItem, so an item sent through a parcel or broadcast comes back as a fresh
 * instance, never the same object.
 */
package com.mivorio.dev649829.app733119;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The item that the audio service hands over in its Paused broadcast.
 */
public final class AudioItem implements Parcelable {
    public static final Parcelable.Creator<AudioItem> CREATOR = new Parcelable.Creator<AudioItem>() {
        @Override
        public AudioItem createFromParcel(Parcel source) {
            return new AudioItem();
        }

        @Override
        public AudioItem[] newArray(int size) {
            return new AudioItem[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are held, so there are no special contents to report.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
