/*
 * Identifies one record by its id and model type, so it can act as a map key or travel between
 * Android components. Equality and the hash use both fields. The parcel form writes the id first
 * and then the enum constant's name, and CREATOR reads them back in that same order.
 */
package com.teldatia.clinician.db;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Names one record: its id and its type.
 */
public class BaseModelIdentifier implements Parcelable {

    private final int mRrId;
    private final BaseModel.ModelType mType;

    public BaseModelIdentifier(int rrId, BaseModel.ModelType type) {
        mRrId = rrId;
        mType = type;
    }

    public int rrId() {
        return mRrId;
    }

    public BaseModel.ModelType modelType() {
        return mType;
    }

    public String assocType() {
        return mType.assocType();
    }

    @Override
    public String toString() {
        // Uses the association name from the type, not the enum name, e.g. an assocType "Comment"
        // with id 9 gives "Comment:9".
        return assocType() + ":" + mRrId;
    }

    @Override
    public boolean equals(Object o) {
        // The same id under two different types gives two distinct identifiers.
        return o instanceof BaseModelIdentifier && ((BaseModelIdentifier) o).mRrId == mRrId
                && ((BaseModelIdentifier) o).mType == mType;
    }

    @Override
    public int hashCode() {
        return mRrId * 31 + mType.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mRrId);
        // The enum constant's name is written, so renaming a constant makes valueOf throw when an
        // older parcel is read back.
        dest.writeString(mType.name());
    }

    public static final Creator<BaseModelIdentifier> CREATOR = new Creator<BaseModelIdentifier>() {
        @Override
        public BaseModelIdentifier createFromParcel(Parcel in) {
            return new BaseModelIdentifier(in.readInt(), BaseModel.ModelType.valueOf(in.readString()));
        }

        @Override
        public BaseModelIdentifier[] newArray(int size) {
            return new BaseModelIdentifier[size];
        }
    };
}
