/*
 * Receives the result of the security validation call. Gson fills the single validToken field and
 * getValidToken reads it. The object parcels that one string so it can be passed between
 * components.
 */
package muxi.payservices.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TokenValidationResult  implements Parcelable {


    /**
     * Reads the one string that writeToParcel writes; if a field is added, both methods must read
     * and write it in the same order.
     */
    protected TokenValidationResult(Parcel in) {
        validToken = in.readString();
    }

    public String getValidToken() {
        return validToken;
    }

    public static final Creator<TokenValidationResult> CREATOR = new Creator<TokenValidationResult>() {
        @Override
        public TokenValidationResult createFromParcel(Parcel in) {
            return new TokenValidationResult(in);
        }

        @Override
        public TokenValidationResult[] newArray(int size) {
            return new TokenValidationResult[size];
        }
    };

    @Expose
    @SerializedName("validToken")
    private  String validToken;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Renders as {"validToken"="abc"}; a null token appears as "null" inside the quotes.
     */
    @Override
    public String toString() {
        return "{\"validToken\"=\"" + validToken + '\"' + '}';
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(validToken);
    }
}
