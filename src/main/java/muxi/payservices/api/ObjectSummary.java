/*
 * Holds one entry of the object list, a slug and a name decoded by Gson. It parcels both values as
 * two strings.
 */
package muxi.payservices.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ObjectSummary implements Parcelable {

    public static final Creator<ObjectSummary> CREATOR = new Creator<ObjectSummary>() {
        @Override
        public ObjectSummary createFromParcel(Parcel in) {
            return new ObjectSummary(in);
        }

        @Override
        public ObjectSummary[] newArray(int size) {
            return new ObjectSummary[size];
        }
    };

    @Expose
    @SerializedName("slug")
    String slug;

    @Expose
    @SerializedName("name")
    String name;

    /**
     * Reads slug and then name, the order writeToParcel writes them; changing either side's order
     * would swap the two values.
     */
    protected ObjectSummary(Parcel in) {
        slug    = in.readString();
        name    = in.readString();
    }

    /**
     * Only name has a getter; slug travels through parcels but is not exposed by this class.
     */
    public String getName(){
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(slug);
        parcel.writeString(name);
    }

}
