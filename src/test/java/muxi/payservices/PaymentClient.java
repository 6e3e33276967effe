package muxi.payservices;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.function.Consumer;

/** A client of the payment service's Binder API, and the user who answers its dialogs. */
public final class PaymentClient {
    /**
     * Must equal the service's descriptor, or its onTransact will not accept the token.
     */
    public static final String DESCRIPTOR = "muxi.payservices.sdk.IRemoterService";
    private final IBinder binder;

    public PaymentClient(IBinder binder) {
        this.binder = binder;
    }

    /**
     * code is the service's transaction code; arguments writes the parameters after the interface
     * token.
     */
    public Parcel call(int code, Consumer<Parcel> arguments) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        data.writeInterfaceToken(DESCRIPTOR);
        arguments.accept(data);
        binder.transact(code, data, reply, 0);
        // Rewinds the reply, then readException rethrows any exception the service wrote, leaving
        // the payload to the caller.
        reply.setDataPosition(0);
        reply.readException();
        return reply;
    }

    /** processPayment for the merchant, on its own thread, as it waits for the user's answer. */
    public FutureTask<String> processPayment(String merchantId) {
        return inBackground(() -> result(call(2, data -> {
            // 1 marks a present object, the same convention result reads 0 as none by.
            data.writeInt(1);
            data.writeString(merchantId);
            data.writeString("");
        })));
    }

    /** authorize 10,50 for the merchant, on its own thread, as it waits for the user's answer. */
    public FutureTask<String> authorize(String merchantId, int operation) {
        return inBackground(() -> result(call(3, data -> transaction(data, merchantId, operation))));
    }

    /** status, code and whether there is a client receipt, of a PaymentResult reply; null when there is none. */
    public static String result(Parcel reply) {
        if (reply.readInt() == 0) {
            return null;
        }
        int status = reply.readInt();
        String clientReceipt = reply.readString();
        // The field between the client receipt and the code is skipped.
        reply.readString();
        String code = reply.readString();
        return status + " " + code + " " + (clientReceipt != null && !clientReceipt.isEmpty());
    }

    /** A Transaction of 10,50 for the merchant, then the operation. */
    public static void transaction(Parcel data, String merchantId, int operation) {
        data.writeInt(1);
        // The amount in cents: "1050" is 10,50.
        data.writeString("1050");
        data.writeInt(0);
        data.writeInt(1);
        data.writeInt(0);
        data.writeString("");
        data.writeString("");
        data.writeByte((byte) 0);
        data.writeString(merchantId);
        data.writeInt(operation);
    }

    private static <T> FutureTask<T> inBackground(Callable<T> call) {
        FutureTask<T> task = new FutureTask<>(call);
        new Thread(task).start();
        return task;
    }

    /** Waits for the service's dialog and presses one of its buttons, as the user would. */
    public static AlertDialog press(int button) throws InterruptedException {
        AlertDialog dialog = null;
        // Up to 500 x 10 ms = 5 s, idling the main looper so that a dialog posted from the
        // service's thread gets shown; if none shows, the click below throws NullPointerException.
        for (int i = 0; i < 500 && (dialog == null || !dialog.isShowing()); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        }
        dialog.getButton(button).performClick();
        // Lets the click's handler run before the caller waits on the result.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }
}
