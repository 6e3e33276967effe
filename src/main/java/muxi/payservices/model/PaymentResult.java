/*
 * Holds the outcome of a service call (a status, two receipt texts, a code, an error description,
 * two version strings and a general message) and carries it between processes as a Parcel. Callers
 * fill it through setters. writeToParcel flattens it, and CREATOR rebuilds it through the
 * protected Parcel constructor, so the write and read sequences must list the fields in exactly
 * the same order.
 */
package muxi.payservices.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PaymentResult implements Parcelable {

    private ResultStatus status;
    private String clientReceipt;
    private String establishmentReceipt;
    private String code;
    private String descriptionError;
    private String poswebVersion;
    private String applicationVersion;
    private String genericMessage;

    public PaymentResult(){ }

    protected PaymentResult(Parcel in) {

        // The status travels as an ordinal, with -1 for null: ERROR is read back from 1 and
        // SUCCESS from 0. Reordering ResultStatus therefore changes what values that have already
        // been written mean.
        int tmpStatus = in.readInt();
        this.status = tmpStatus == -1 ? null : ResultStatus.values()[tmpStatus];

        // Strings are read in the order writeToParcel writes them; swapping two reads would
        // silently put each value in the other field.
        this.clientReceipt = in.readString();
        this.establishmentReceipt = in.readString();

        this.code = in.readString();
        this.descriptionError = in.readString();
        this.poswebVersion = in.readString();
        this.applicationVersion = in.readString();
        this.genericMessage = in.readString();
    }

    public void setStatus(ResultStatus status) { this.status = status; }
    public void setClientReceipt(String clientReceipt) { this.clientReceipt = clientReceipt; }
    public void setEstablishmentReceipt(String establishmentReceipt) { this.establishmentReceipt = establishmentReceipt; }
    public void setCode(String code) { this.code = code; }
    public void setDescriptionError(String descriptionError) { this.descriptionError = descriptionError; }
    public void setPoswebVersion(String poswebVersion) { this.poswebVersion = poswebVersion; }
    public void setApplicationVersion(String applicationVersion) { this.applicationVersion = applicationVersion; }
    public void setGenericMessage(String genericMessage) { this.genericMessage = genericMessage; }


    public enum ResultStatus {
        SUCCESS,
        ERROR
    }

    @Override
    public String toString() {
        return "MPSResult{" +
                "status=" + status +
                ", clientReceipt='" + clientReceipt + '\'' +
                ", establishmentReceipt='" + establishmentReceipt + '\'' +
                ", code='" + code + '\'' +
                ", descriptionError='" + descriptionError + '\'' +
                ", poswebVersion='" + poswebVersion + '\'' +
                ", applicationVersion='" + applicationVersion + '\'' +
                ", genericMessage='" + genericMessage + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // The flags argument is ignored; the same bytes are written for every flags value.
        dest.writeInt(this.status == null ? -1 : this.status.ordinal());

        dest.writeString(this.clientReceipt);
        dest.writeString(this.establishmentReceipt);

        dest.writeString(this.code);
        dest.writeString(this.descriptionError);
        dest.writeString(this.poswebVersion);
        dest.writeString(this.applicationVersion);
        dest.writeString(this.genericMessage);
    }

    /**
     * Android looks up this public static field by name to rebuild instances on the receiving
     * side; newArray supplies typed arrays of the requested size.
     */
    public static final Creator<PaymentResult> CREATOR = new Creator<PaymentResult>() {
        @Override
        public PaymentResult createFromParcel(Parcel in) {
            return new PaymentResult(in);
        }

        @Override
        public PaymentResult[] newArray(int size) {
            return new PaymentResult[size];
        }
    };
}
