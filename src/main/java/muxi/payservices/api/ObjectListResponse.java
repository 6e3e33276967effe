/*
 * Carries the "objects" array that Gson decodes from the list response. It also passes that array
 * between components as a Parcelable, writing it with writeTypedArray and reading it back through
 * ObjectSummary.CREATOR.
 */
package muxi.payservices.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ObjectListResponse implements Parcelable {
    protected ObjectListResponse(Parcel in) {
        // Must mirror writeTypedArray in writeToParcel; a null array written there reads back as
        // null here.
        objects = in.createTypedArray(ObjectSummary.CREATOR);
    }

    public static final Creator<ObjectListResponse> CREATOR = new Creator<ObjectListResponse>() {
        @Override
        public ObjectListResponse createFromParcel(Parcel in) {
            return new ObjectListResponse(in);
        }

        @Override
        public ObjectListResponse[] newArray(int size) {
            return new ObjectListResponse[size];
        }
    };

    @Expose
    @SerializedName("objects")
    ObjectSummary[] objects;

    public ObjectSummary[] getObjects() {
        return objects;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeTypedArray(objects, i);
    }
}
