/*
 * Declares the calls a payment service implementation answers. RemoterStub maps each incoming
 * transaction code to one of these methods and passes it the unmarshalled arguments. It then
 * writes back the returned boolean, string or PaymentResult, sending a null result as an absence
 * flag.
 */
package muxi.payservices.remote;

import java.util.List;

import muxi.payservices.model.PaymentResult;
import muxi.payservices.model.ReceiptType;
import muxi.payservices.model.Transaction;

public interface RemoterService {

    public boolean isReady();

    public void setLabel(String label);

    public void setTimeout(int timeout);

    public void shutdown();

    public void reset();

    public String getVersion();

    public boolean isConnected();

    /**
     * operationType arrives as a plain int read straight from the Parcel.
     */
    public PaymentResult authorize(Transaction transaction, int operationType);

    public PaymentResult printReceiptOfType(ReceiptType receiptType);

    public PaymentResult printReceipt(String user, List<String> receiptList);

    public PaymentResult printCustomerReceipt();

    public PaymentResult readCard(Boolean automaticPayment);

    public PaymentResult processPayment(boolean cardReaderRequired, String transactionTypeRequired, String captureMethodRequired);

    public PaymentResult cancelTransaction(String transactionId, String password);

}
