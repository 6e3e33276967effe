/*
 * Receives Binder transactions and turns each numbered code into a call on a wrapped
 * RemoterService. For each code it checks the interface token, reads the arguments in the order
 * the caller wrote them and calls the service. It then writes writeNoException followed by any
 * result, where a PaymentResult is preceded by a 1 flag or replaced by a 0. Failures are caught:
 * for two-way calls they are written back as a -99999 marker, the message and the serialized
 * Throwable, and one-way failures are only logged. Codes not listed go to the base Binder.
 */
package muxi.payservices.remote;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import android.util.Log;

import java.util.ArrayList;

import muxi.payservices.model.PaymentResult;
import muxi.payservices.model.ReceiptType;
import muxi.payservices.model.Transaction;

public class RemoterStub extends android.os.Binder {

    private RemoterService service;

    private RemoterProxy proxy;

    public RemoterStub(RemoterService service) {
        this.service = service;
        proxy = new RemoterProxy(this);
        // attachInterface makes queryLocalInterface with this descriptor return the proxy, so a
        // caller in the same process gets a local IInterface instead of going through a Parcel.
        this.attachInterface(proxy, "muxi.payservices.sdk.IRemoterService");
    }
    private Object readParcelable(String clName, Parcel parcel, Class<?> type) {
        // Only an exact class-name match is accepted; a null name or a subclass name yields null
        // without reading from the parcel.
        if (clName == null || !clName.equals(type.getName())) {
            return null;
        }
        return readParcelable(clName, parcel);
    }
    private Object readParcelable(String clName, Parcel parcel) {
        try {
            // Looks up a companion class named after the sent class plus the suffix $$Parcelable,
            // builds an instance from its static CREATOR, then calls its getParcel method to
            // unwrap the real value.
            Class<?> parCls = Class.forName(clName+"$$Parcelable");
            java.lang.reflect.Field fc = parCls.getField("CREATOR");
            Object o = fc.get(null);
            Object par = ((Parcelable.Creator) o).createFromParcel(parcel);
            Object res = null;
            java.lang.reflect.Method me = par.getClass().getMethod("getParcel");
            res = me.invoke(par);
            return res;
        } catch (Exception e) {
            return null;
        }
    }
    protected void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        try {
            // Each case must read exactly what the matching client call wrote, in the same order,
            // or later reads pick up the wrong bytes.
            switch (code) {
                case 1:
                    data.enforceInterface(RemoterProxy.DESCRIPTOR);
                    boolean connected = this.service.isConnected();
                    reply.writeNoException();
                    // Booleans go back as ints, 1 for true and 0 for false.
                    reply.writeInt(connected ? 1 : 0);
                    return true;
                case 2:
                    data.enforceInterface(RemoterProxy.DESCRIPTOR);
                    // Any non-zero int counts as true here.
                    boolean cardReaderRequired = 0 != data.readInt();
                    String transactionTypeRequired = data.readString();
                    String captureMethodRequired = data.readString();
                    PaymentResult paymentResult = this.service.processPayment(cardReaderRequired, transactionTypeRequired, captureMethodRequired);
                    reply.writeNoException();
                    // The 1 or 0 flag lets the caller tell a null result apart before it reads any
                    // PaymentResult fields.
                    if(paymentResult != null){
                        reply.writeInt(1);
                        paymentResult.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    }
                    else {
                        reply.writeInt(0);
                    }
                    return true;
                case 3:
                    data.enforceInterface(RemoterProxy.DESCRIPTOR);
                    Transaction transaction = null;
                    // A zero flag means the caller sent no Transaction. The operation type int
                    // follows the Transaction bytes and is read only after they are consumed.
                    if (0 != data.readInt()) {
                        transaction = Transaction.CREATOR.createFromParcel(data);
                    }
                    int operationType = data.readInt();
                    PaymentResult authorizeResult = this.service.authorize(transaction, operationType);
                    reply.writeNoException();
                    if(authorizeResult != null){
                        reply.writeInt(1);
                        authorizeResult.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    }
                    else {
                        reply.writeInt(0);
                    }
                    return true;
                case 4:
                    data.enforceInterface(RemoterProxy.DESCRIPTOR);
                    // Flag 1 means a class name and a wrapped value follow, and they go through
                    // readParcelable. Any other value means the Boolean was written with
                    // writeValue and is read back with this class's loader.
                    Boolean automaticPayment = 1 == data.readInt() ? ((Boolean)readParcelable(data.readString(), data, Boolean.class)) : (Boolean) data.readValue(getClass().getClassLoader());
                    PaymentResult readCardResult = this.service.readCard(automaticPayment);
                    reply.writeNoException();
                    if(readCardResult != null){
                        reply.writeInt(1);
                        readCardResult.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    }
                    else {
                        reply.writeInt(0);
                    }
                    return true;
                case 5:
                    data.enforceInterface(RemoterProxy.DESCRIPTOR);
                    String label = data.readString();
                    this.service.setLabel(label);
                    reply.writeNoException();
                    return true;
                case 6:
                    data.enforceInterface(RemoterProxy.DESCRIPTOR);
                    boolean ready = this.service.isReady();
                    reply.writeNoException();
                    reply.writeInt(ready ? 1 : 0);
                    return true;
                case 7:
                    data.enforceInterface(RemoterProxy.DESCRIPTOR);
                    String version = this.service.getVersion();
                    reply.writeNoException();
                    reply.writeString(version);
                    return true;
                case 8:
                    data.enforceInterface(RemoterProxy.DESCRIPTOR);
                    int timeout = data.readInt();
                    this.service.setTimeout(timeout);
                    reply.writeNoException();
                    return true;
                case 9:
                    data.enforceInterface(RemoterProxy.DESCRIPTOR);
                    String user = data.readString();
                    // createStringArrayList returns null when the caller wrote a null list, so the
                    // service may receive a null receiptList.
                    ArrayList<String> receiptList = data.createStringArrayList();
                    PaymentResult printResult = this.service.printReceipt(user, receiptList);
                    reply.writeNoException();
                    if(printResult != null){
                        reply.writeInt(1);
                        printResult.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    }
                    else {
                        reply.writeInt(0);
                    }
                    return true;
                case 10:
                    data.enforceInterface(RemoterProxy.DESCRIPTOR);
                    String transactionId = data.readString();
                    String password = data.readString();
                    PaymentResult cancelResult = this.service.cancelTransaction(transactionId, password);
                    reply.writeNoException();
                    if(cancelResult != null){
                        reply.writeInt(1);
                        cancelResult.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    }
                    else {
                        reply.writeInt(0);
                    }
                    return true;
                case 11:
                    data.enforceInterface(RemoterProxy.DESCRIPTOR);
                    // Uses the same two encodings as the readCard case, here for a ReceiptType.
                    ReceiptType receiptType = 1 == data.readInt() ? ((ReceiptType)readParcelable(data.readString(), data, ReceiptType.class)) : (ReceiptType) data.readValue(getClass().getClassLoader());
                    PaymentResult printTypeResult = this.service.printReceiptOfType(receiptType);
                    reply.writeNoException();
                    if(printTypeResult != null){
                        reply.writeInt(1);
                        printTypeResult.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    }
                    else {
                        reply.writeInt(0);
                    }
                    return true;
                case 12:
                    data.enforceInterface(RemoterProxy.DESCRIPTOR);
                    PaymentResult customerReceiptResult = this.service.printCustomerReceipt();
                    reply.writeNoException();
                    if(customerReceiptResult != null){
                        reply.writeInt(1);
                        customerReceiptResult.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    }
                    else {
                        reply.writeInt(0);
                    }
                    return true;
                case 13:
                    data.enforceInterface(RemoterProxy.DESCRIPTOR);
                    this.service.shutdown();
                    reply.writeNoException();
                    return true;
                case 14:
                    data.enforceInterface(RemoterProxy.DESCRIPTOR);
                    this.service.reset();
                    reply.writeNoException();
                    return true;
                case 15:
                    data.enforceInterface(RemoterProxy.DESCRIPTOR);
                    reply.writeNoException();
                    // Replies with the wrapped service's hashCode as an int; no argument is read.
                    reply.writeInt(service.hashCode());
                    return true;
                // The standard descriptor query is answered without enforceInterface, because it
                // carries no interface token.
                case INTERFACE_TRANSACTION:
                    reply.writeString(RemoterProxy.DESCRIPTOR);
                    return true;
                default:
                    break;
            }
        } catch (Throwable e) {
            // Catching Throwable also covers the SecurityException that enforceInterface raises
            // when the token does not match DESCRIPTOR. For two-way calls the reply is rewound to
            // position 0, so any partly written result is overwritten by the -99999 marker, the
            // message and the serialized Throwable.
            if ((flags & FLAG_ONEWAY) == 0) {
                reply.setDataPosition(0);
                reply.writeInt(-99999);
                reply.writeString(e.getMessage());
                reply.writeSerializable(e);
            } else {
                // One-way calls have no reply to carry the error, so it is logged under the
                // service's class name.
                Log.w(service.getClass().getName(), "Binder call failed.", e);
            }
            // Returning true marks the transaction as handled even on failure, so the base Binder
            // never sees it.
            return true;
        }
        // Unknown codes go to the base Binder outside of the error handling above
        return super.onTransact(code, data, reply, flags);
    }

    /**
     * Minimal IInterface registered by the constructor; it declares no service methods and only
     * returns the stub as its Binder.
     */
    private static class RemoterProxy implements IInterface {

        /**
         * Must equal the token the caller writes before its arguments, otherwise every
         * enforceInterface call above throws.
         */
        static final String DESCRIPTOR = "muxi.payservices.sdk.IRemoterService";

        private IBinder binder;

        RemoterProxy(IBinder binder){
            this.binder = binder;
        }

        @Override
        public IBinder asBinder() {
            return binder;
        }
    }
}
