package com.zenbetro.filepicker.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

/**
 * One file found by the picker. It travels back to the caller inside the result Intent, so it is
 * Parcelable; only the path is written.
 */
public class EssFile implements Parcelable {

    private final File mFile;

    public EssFile(File file) {
        this.mFile = file;
    }

    protected EssFile(Parcel in) {
        this.mFile = new File(in.readString());
    }

    public File getFile() {
        return mFile;
    }

    public String getAbsolutePath() {
        return mFile.getAbsolutePath();
    }

    public String getName() {
        return mFile.getName();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mFile.getAbsolutePath());
    }

    public static final Creator<EssFile> CREATOR = new Creator<EssFile>() {
        @Override
        public EssFile createFromParcel(Parcel in) {
            return new EssFile(in);
        }

        @Override
        public EssFile[] newArray(int size) {
            return new EssFile[size];
        }
    };
}
