/*
 * Holds the parameters of one transaction request and moves them between processes as a Parcel:
 * the amount as text, a mode, an installment count, a currency, two further text fields, a rate
 * flag and a merchant id. Fields start from defaults and are otherwise set only by the Parcel
 * constructor, which CREATOR calls. Getters return most of them to the service.
 */
package muxi.payservices.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Transaction implements Parcelable {
    /**
     * These defaults hold only for instances made with the no-argument constructor: empty strings,
     * BRL, no rate, zero installments and a null mode.
     */
    private String amount = "";
    private TransactionMode transactionMode;
    private int installments;
    private Currency currency = Currency.BRL;
    private String cv = "";
    private String auth = "";
    private boolean rate = false;
    private String merchantId = "";

    public Transaction() { }

    protected Transaction(Parcel in) {
        this.amount = in.readString();

        // Enums travel as ordinals, with -1 meaning null; a transaction written with DEBIT is read
        // back from 1.
        int tmpTransactionMode = in.readInt();
        this.transactionMode = tmpTransactionMode == -1 ? null : TransactionMode.values()[tmpTransactionMode];

        this.installments = in.readInt();

        int tmpCurrency = in.readInt();
        this.currency = tmpCurrency == -1 ? null : Currency.values()[tmpCurrency];

        this.cv = in.readString();
        this.auth = in.readString();
        // The rate flag is stored as a byte, and any non-zero byte reads as true.
        this.rate = in.readByte() != 0;
        this.merchantId = in.readString();
    }

    public String getAmount() { return amount; }
    public TransactionMode getTransactionMode() { return transactionMode; }
    public int getInstallments() { return installments; }
    public String getCv() { return cv; }
    public String getAuth() { return auth; }
    public boolean getRate() { return rate; }
    public String getMerchantId() { return merchantId; }

    public enum TransactionMode {
        CREDIT,
        DEBIT,
        VOUCHER
    }

    public enum Currency{
        BRL
    }

    @Override
    public String toString() {
        return "MPSTransaction{" +
                "amount=" + amount +
                ", transactionMode=" + transactionMode +
                ", installments=" + installments +
                ", cv=" + cv +
                ", auth=" + auth +
                ", rate=" + rate +
                ", currency='" + currency + '\'' +
                ", merchantId='" + merchantId + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the Parcel constructor field for field: amount, mode,
        // installments, currency, cv, auth, rate, merchantId.
        dest.writeString(this.amount);
        dest.writeInt(this.transactionMode == null ? -1 : this.transactionMode.ordinal());
        dest.writeInt(this.installments);
        dest.writeInt(this.currency != null ? this.currency.ordinal() : -1);
        dest.writeString(this.cv);
        dest.writeString(this.auth);
        dest.writeByte((byte) (this.rate ? 1 : 0));
        dest.writeString(this.merchantId);
    }

    public static final Creator<Transaction> CREATOR = new Creator<Transaction>() {
        @Override
        public Transaction createFromParcel(Parcel in) {
            return new Transaction(in);
        }

        @Override
        public Transaction[] newArray(int size) {
            return new Transaction[size];
        }
    };
}
