package app.pinpad.device;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * DeviceInfo describes a Parcelable information about the device.
 * <br>
 * <br>Contains version, labels and entries.
 * <br>
 * <br></br>
 *  <br> Useful functions:</br>
 *  {@code describeContents()}
 *  {@code writeToParcel(Parcel parcel, int i)}
 */
public class DeviceInfo implements Parcelable {

    int version;
    String[][] labels;
    DeviceEntry[] entries;

    /**
     * DeviceInfo construct from Parcel
     * @param in parcel with data
     */
    protected DeviceInfo(Parcel in) {
        this.version = in.readInt();
        // Fields must be read in the same order writeToParcel writes them: version, labels,
        // entries. readArray gives an Object[], so its rows are copied into a String[][].
        Object[] rows = in.readArray(String[][].class.getClassLoader());
        this.labels = rows == null ? null : java.util.Arrays.copyOf(rows, rows.length, String[][].class);
        this.entries = in.createTypedArray(DeviceEntry.CREATOR);
    }

    /**
     * DeviceInfo construct from a builder {@code DeviceInfo.Builder{}}
     * @param builder builder holding the values
     */
    private DeviceInfo(Builder builder){
        this.version = builder.version;
        this.labels = builder.labels;
        this.entries = builder.entries;
    }

    /**
     * DeviceInfo CREATOR for Parcelable
     */
    public int getVersion() {
        return version;
    }

    public String[][] getLabels() {
        return labels;
    }

    public static final Creator<DeviceInfo> CREATOR = new Creator<DeviceInfo>() {
        @Override
        public DeviceInfo createFromParcel(Parcel in) {
            return new DeviceInfo(in);
        }

        @Override
        public DeviceInfo[] newArray(int size) {
            return new DeviceInfo[size];
        }
    };

    /**
     * DeviceInfo describes the content returned from DeviceInfo object.
     *
     * @return 0
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * DeviceInfo.writeToParcel method is used to write the parcelable data from DeviceInfo
     * object to parcelable object.
     *
     * @param dest  target {@code parcel} to have local variables wrote in
     * @param flags flags that can be set
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(version);
        // writeArray stores each inner String array as a generic element, which is why the
        // constructor reads it back with readArray and copies it.
        dest.writeArray(labels);
        // writeTypedArray writes no class names, so reading relies on DeviceEntry.CREATOR in
        // createTypedArray.
        dest.writeTypedArray(entries, flags);
    }

    public static final class Builder{
        private int version;
        private String[][] labels;
        private DeviceEntry[] entries;

        public Builder setVersion(int version){
            this.version = version;
            return this;
        }

        public Builder setEntries(DeviceEntry[] entries){
            this.entries = entries;
            return this;
        }

        public Builder setLabels(String[][] labels){
            this.labels = labels;
            return this;
        }

        /**
         * The builder's arrays are passed by reference, so later changes to them show through in
         * the built DeviceInfo; unset fields stay 0 or null.
         */
        public DeviceInfo build(){
            return new DeviceInfo(this);
        }
    }
}
