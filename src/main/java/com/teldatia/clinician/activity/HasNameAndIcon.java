/*
 * Holds a name and an icon drawable name that Jackson fills from JSON keys, and that subclasses
 * can write to and read back from a Parcel.
 */
package com.teldatia.clinician.activity;

import android.os.Parcel;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Something shown by a name and an icon (a drawable name), as moods and activities are.
 */
public class HasNameAndIcon {

    @JsonProperty("name") public String name;
    @JsonProperty("icon_image_name") public String mIconImageName;

    public HasNameAndIcon() {
    }

    public HasNameAndIcon(String name, String iconImageName) {
        this.name = name;
        this.mIconImageName = iconImageName;
    }

    /**
     * Reads in the order writeToParcel writes, name then icon; changing one order without the
     * other swaps the two fields.
     */
    protected HasNameAndIcon(Parcel in) {
        name = in.readString();
        mIconImageName = in.readString();
    }

    public String getIconImageName() {
        return mIconImageName;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(mIconImageName);
    }
}
