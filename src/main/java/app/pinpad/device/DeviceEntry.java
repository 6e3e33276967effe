/*
 * A Parcelable with no fields. writeToParcel writes nothing and the creator reads nothing, so a
 * parceled entry comes back as a new empty one.
 */
package app.pinpad.device;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One entry of a DeviceInfo; it carries no data of its own.
 */
public class DeviceEntry implements Parcelable {

    /**
     * Reads no bytes, which matches writeToParcel.
     */
    public static final Creator<DeviceEntry> CREATOR = new Creator<DeviceEntry>() {
        @Override
        public DeviceEntry createFromParcel(Parcel in) {
            return new DeviceEntry();
        }

        @Override
        public DeviceEntry[] newArray(int size) {
            return new DeviceEntry[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
