/*
 * Implements a payment service that simulates a pinpad with dialogs. authorize and processPayment
 * post a dialog to the main thread and block the calling thread on a shared CountDownLatch. A
 * button click then feeds a canned response into the matching on*Result callback. Most callbacks
 * parse that response, update the app state on the PwLibBridge given to setBridge, store a
 * PaymentResult in their own AtomicReference and count the latch down, after which the blocked
 * method returns that reference. When a transaction succeeds, receipts are built from a fixed
 * template and attached to the payment result.
 */
package muxi.payservices.bridge;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Looper;
import android.util.Log;
import android.view.WindowManager;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Pattern;

import muxi.payservices.PayServicesControl;
import muxi.payservices.PermissionNotifier;
import muxi.payservices.remote.RemoterService;
import muxi.payservices.model.OperationType;
import muxi.payservices.model.PaymentResult;
import muxi.payservices.model.ReceiptType;
import muxi.payservices.model.Transaction;

public final class PaymentBridge implements RemoterService, PwLibBridge.ResultCallback {

 private final PermissionNotifier session;
 final ConnectionConfig config;
 final ResultMessages commands;
 private final PayServicesControl device;
 final Context context;

 /**
  * Must be set through setBridge before any on*Result callback runs, since each of them uses it
  * without a null check; only isConnected treats null as disconnected.
  */
 private PwLibBridge pinpadLink;
 /**
  * Replaced on every runOnWorkerThread and runOnMainThread call; callbacks count down whichever
  * latch is current, so one must exist before such a callback runs.
  */
 private CountDownLatch readyLatch;

 private static final String TAG =
  PosWebBridge.class.getSimpleName();
 /**
  * Written by printReceipts under "customer_receipt" and "estab_receipt" and read by
  * onPaymentResult; each successful transaction overwrites both entries.
  */
 private final HashMap<String, String> receipts = new HashMap<>();
 /**
  * Each reference keeps its operation's last result across calls; the caller reads it after the
  * latch opens, so after a timeout it gets the previous value, or null if none was ever set.
  */
 private final AtomicReference<PaymentResult> versionResult = new AtomicReference<>();
 private final AtomicReference<PaymentResult> paymentResult = new AtomicReference<>();
 private final AtomicReference<PaymentResult> initResult = new AtomicReference<>();
 private final AtomicReference<PaymentResult> deconfigResult = new AtomicReference<>();
 private final AtomicReference<PaymentResult> printResult = new AtomicReference<>();
 /**
  * Appended to resultOkPrefix in onVersionResult and never reassigned in this class.
  */
 private String versionPrefix = "";

 public PaymentBridge(PermissionNotifier session, ConnectionConfig config, ResultMessages commands, PayServicesControl device, Context context) {
  this.session = session;
  this.config = config;
  this.commands = commands;
  this.device = device;
  this.context = context;
 }


 /**
  * Runs onDeconfigResult with dcfgResult on a worker thread and waits up to three seconds;
  * onDeconfigResult stores its result without releasing the latch, so the call returns only after
  * that wait ends.
  */
 @Override
 public PaymentResult readCard(Boolean isWritable) {
  this.runOnWorkerThread(new Runnable() {
   @Override
   public void run() {
    onDeconfigResult(commands.dcfgResult);
   }
  }, 3);
  return deconfigResult.get();
 }

 /**
  * Both cancelTransaction and printReceipt return the last stored version result without sending
  * anything; only onVersionResult writes that reference.
  */
 @Override
 public PaymentResult cancelTransaction(String id, String additionalCode) {
  return versionResult.get();
 }

 @Override
 public PaymentResult printReceipt(String text, List<String> actions) {
  return versionResult.get();
 }

 @Override
 public PaymentResult authorize(Transaction transaction, int opType) {
   // The amount is a decimal string in cents: "1050" parses to 1050.0f and divides to 10.5, shown
   // as "10.5"; a non-numeric amount throws NumberFormatException.
   String value = String.valueOf( Float.parseFloat(transaction.getAmount())/100);

   Log.d("Teste", transaction.getAmount());

  // A null or empty merchant id fails at once with code 2002 and shows no dialog; otherwise the
  // caller blocks up to 3600 seconds until a TransactionDialog button calls onPaymentResult.
  if (transaction.getMerchantId() == null || transaction.getMerchantId().isEmpty()) {
   paymentResult.set(errorResult(commands.missingMerchantIdMessage));
  } else {
   runOnMainThread(new TransactionDialog(this,value,transaction,opType), 3600);
  }
  return paymentResult.get();
 }

 /**
  * Returns the last result stored by onPrintResult; neither print method here starts a print, so
  * both return null until that callback has run once.
  */
 @Override
 public PaymentResult printCustomerReceipt() {
  return printResult.get();
 }

 @Override
 public PaymentResult printReceiptOfType(ReceiptType type) {
  return printResult.get();
 }

 /**
  * Shows an acknowledgement dialog on the main thread and blocks up to 3600 seconds; the button
  * click reports initialization through onInitResult, and that stored result is returned.
  */
 @Override
 public PaymentResult processPayment(boolean isCredit, String merchantId, String transactionData) {
  runOnMainThread(new Runnable() {
   @Override
   public void run() {
    AlertDialog alertDialog =
     new AlertDialog.Builder(context).setTitle("Inicialização")
      .setMessage(androidx.core.text.HtmlCompat.fromHtml(
       "Esta é uma versão de <b>integração</b>. Voce <b>não</b> precisará de um Pinpad externo nesta versão." +
        "<br/> Para simular um erro, use o merchantId 0000",
       0)
      ).setCancelable(false)
      .setPositiveButton("Entendi", new DialogInterface.OnClickListener() {
       @Override
       public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        // A merchantId of "0000" sends an empty response instead of okResult, so with a non-empty
        // okResult onInitResult records an error; a null merchantId throws here.
        onInitResult(merchantId.equals("0000") ? "" : commands.okResult);
        // onInitResult has already counted the latch down; a second countDown on a latch at zero
        // has no effect.
        readyLatch.countDown();
       }
      }).create();
    int windowType;
    // An overlay window type lets the dialog appear from a non-Activity Context;
    // TYPE_APPLICATION_OVERLAY exists only from API 26, so older releases fall back to TYPE_TOAST.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
     windowType = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
    } else {
     windowType = WindowManager.LayoutParams.TYPE_TOAST;
    }
    alertDialog.getWindow().setType(windowType);
    alertDialog.show();
   }
  }, 3600);

  return initResult.get();
 }

 /**
  * Stops the device service; setTimeout ignores its argument and setLabel only logs.
  */
 @Override
 public void reset() {
  device.stopService();
 }

 @Override
 public void setTimeout(int timeoutInSeconds) {
 }

 @Override
 public void setLabel(String bluetoothDevice) {
  Log.d(TAG, "setBluetoothDevice device is " + bluetoothDevice);
 }

 public void setBridge(PwLibBridge pwLibBridge) {
  this.pinpadLink = pwLibBridge;
 }

 @Override
 public void onInitResult(String callback) {
  // Starts as ERROR and switches to SUCCESS only when the response equals okResult exactly; the
  // app state on pinpadLink is set to match, and a null callback throws.
  PaymentResult result = new PaymentResult();
  result.setStatus(PaymentResult.ResultStatus.ERROR);
  if (callback.equals(commands.okResult)) {
   Log.d(TAG, commands.okResult);
   pinpadLink.setAppState(PwLibBridge.AppState.initialized);
   Log.d(TAG, "on Generic Init Success Bridge ");
   result.setStatus(PaymentResult.ResultStatus.SUCCESS);
  } else {
   Log.e(TAG, " Erro na inicialização");
   pinpadLink.setAppState(PwLibBridge.AppState.notInitialized);
   Log.d(TAG, "on Generic Init Error Bridge " + callback);
   result.setCode("Erro ao inicializar");
   result.setDescriptionError("Erro");
  }
  initResult.set(result);
  readyLatch.countDown();
 }

 /**
  * Reports connected for any app state other than notInitialized; comparing ordinals gives the
  * same answer as comparing the enum constants.
  */
 @Override
 public synchronized boolean isConnected() {
  if (pinpadLink == null) {
   return false;
  } else {
   return (pinpadLink.getAppState().ordinal() !=
    PwLibBridge.AppState.notInitialized.ordinal());
  }
 }

 @Override
 public void onDeconfigResult(String response) {
  // The state is reset first, and both dcfgResult and notInitializedResult count as success; any
  // other response, including null, restores the initialized state and yields ERROR.
  PaymentResult result = new PaymentResult();
  result.setStatus(PaymentResult.ResultStatus.SUCCESS);
  pinpadLink.setAppState(PwLibBridge.AppState.notInitialized);
  if (commands.dcfgResult.equals(response)) {
   Log.d(TAG, "Deconfiguring sucess");
  } else if (commands.notInitializedResult.equals(response)) {
   Log.d(TAG, "Erro na deconfiguração. Aplicação não inicializada!");
  } else {
   Log.e(TAG, "Something very crazy happened");
   pinpadLink.setAppState(PwLibBridge.AppState.initialized);
   result.setStatus(PaymentResult.ResultStatus.ERROR);
  }

  deconfigResult.set(result);
 }

 @Override
 public boolean isReady() {
  // hasPermissions is called twice: the first answer is returned, and when the second is false a
  // notification is shown through the session.
  boolean isConfiguarted = this.device.hasPermissions();

  if (!this.device.hasPermissions()) {
   disconnect();
  }
  return isConfiguarted;
 }

 @Override
 public void shutdown() {
 }

 private String buildReceipt(
  String via,
  String mcOption,
  String payS,
  String value
 ) {
  // Fills a fixed receipt layout; only the via label, mode, operation and amount differ between
  // receipts.
  String CERTA = "        MASTERCARD - Via " + via + "                \n" +
   " NOME EC                        \n" +
   " RUA 0000000000000000000        \n" +
   " CNPJ:00000000000                      \n" +
   " MID: 012345678901234          GT000000\n" +
   " EC:005412950\n" +
   " " + mcOption + "      \n" +
   " " + payS + "   \n" +
   " ************0000   \n" +
   " 10/09/20                       11:30\n" +
   " VALOR APROVADO:                R$ " + value + "\n" +
   " CV:200085150436            AUTO:627081\n" +
   " AC:A95E85A7C2A982B5         DOC:002065\n" +
   " AID:A0000000041010                  \n" +
   " TERM:00000324";

  return CERTA;
 }

 private void printReceipts(Transaction transaction, String operation) {
  // Formats the amount the same way authorize does, then builds the customer and establishment
  // copies.
  String value = String.valueOf( ((Float.parseFloat(transaction.getAmount()))/100f) );
  String receipt = buildReceipt("Cliente",transaction.getTransactionMode().toString(), operation, value);
  String sec_receipts = buildReceipt("Estabelecimento",transaction.getTransactionMode().toString(), operation, value);
  receipts.put("customer_receipt",receipt);
  receipts.put("estab_receipt",sec_receipts);
 }

 @Override
 public void onVersionResult(String callback) {
  pinpadLink.setAppState(PwLibBridge.AppState.initialized);
  PaymentResult.ResultStatus result = PaymentResult.ResultStatus.ERROR;
  PaymentResult cmdResult = new PaymentResult();
  HashMap<String, String> values = parseParams(callback);
  String errorMessage = commands.resultOkPrefix + versionPrefix;

  // Checked in order: a response containing poswebOkResult yields versions from its parameters;
  // one containing errorMessage yields SUCCESS with the text after it; anything else yields ERROR
  // with its code and description parameters.
  if (callback.contains(commands.poswebOkResult)) {
   cmdResult.setPoswebVersion(values.get(commands.poswebKey));
   cmdResult.setApplicationVersion(values.get(commands.tefKey));
   cmdResult.setGenericMessage(String.format("GENERIC_CMD=%s", "vers"));
   result = PaymentResult.ResultStatus.SUCCESS;
   Log.d(TAG, "onGenericVersionSuccess");
  } else if (callback.contains(errorMessage)) {

   // Strips the prefix by its length, which assumes the response starts with it: with prefix "P"
   // and response "Pxyz" the message is "xyz", and a response equal to the prefix leaves it unset.
   if (callback.length() > errorMessage.length()) {
    cmdResult.setGenericMessage(callback.substring(errorMessage.length()));
   }
   result = PaymentResult.ResultStatus.SUCCESS;
  } else {
   cmdResult.setCode(values.get(commands.codKey));
   cmdResult.setDescriptionError(values.get(commands.descriptionKey));
   Log.d(TAG, "onGenericVersionError");
  }
  Log.d(TAG, "handlePwLibVersionAnswer " + cmdResult.toString());
  cmdResult.setStatus(result);
  versionResult.set(cmdResult);
  readyLatch.countDown();
 }

 /**
  * Returns the configured terminal id, which stays empty unless setTerminalId was called.
  */
 @Override
 public String getVersion() {
  return config.getTerminalId();
 }

 @Override
 public void onBrowserResult(String callback) {
  // A failed browser start ends the process through System.exit inside browserOnError, so only the
  // OK path reaches the latch.
  boolean isReadyToBegin = !(browserOnError(callback));
  if (isReadyToBegin) {
   pinpadLink.setPwLibState(PwLibBridge.BrowserState.browserStarted);
   readyLatch.countDown();
  }
 }

 private boolean browserOnError(String callback) {
  if (!callback.equals(commands.browserOkResult)) {
   pinpadLink.setPwLibState(PwLibBridge.BrowserState.browserNotStarted);
   Log.e(TAG, "Error while initializing browser");
   System.exit(1);
   return true;
  } else {
   return false;
  }
 }

 @Override
 public void onPrintResult(String callback) {
  pinpadLink.setAppState(PwLibBridge.AppState.initialized);
  PaymentResult.ResultStatus result = PaymentResult.ResultStatus.ERROR;
  PaymentResult cmdResult = new PaymentResult();
  // A response containing okResult counts as success; otherwise code and description come from its
  // parameters and are null when those keys are absent.
  if (callback.contains(commands.okResult)) {
   result = PaymentResult.ResultStatus.SUCCESS;
  } else {
   HashMap<String, String> errorParams = parseParams(callback);
   cmdResult.setCode(errorParams.get(commands.codKey));
   cmdResult.setDescriptionError(errorParams.get(commands.descriptionKey));
   Log.d(TAG, "onPrintError");
  }
  cmdResult.setStatus(result);
  Log.d(TAG, "handlePwlibPrintingAnswer " + cmdResult.toString());
  this.printResult.set(cmdResult);
  this.readyLatch.countDown();
 }

 @Override
 public void onPaymentResult(String callback) {
  pinpadLink.setAppState(PwLibBridge.AppState.initialized);
  PaymentResult.ResultStatus result = PaymentResult.ResultStatus.ERROR;
  PaymentResult cmdResult = new PaymentResult();
  // Success attaches the receipts stored by printReceipts, which are null if none were built yet;
  // any other response gets the fixed code "0000".
  if (callback.contains(commands.seqOkResult)) {
   cmdResult.setClientReceipt(receipts.get("customer_receipt"));
   cmdResult.setEstablishmentReceipt(receipts.get("estab_receipt"));
   result = PaymentResult.ResultStatus.SUCCESS;
   Log.d(TAG, "onGenericPaymentSuccess");
  } else {
   cmdResult.setCode("0000");
   cmdResult.setDescriptionError("Erro na transação");
   Log.d(TAG, "onGenericPaymentError");
  }
  Log.d(TAG, "handlePwLibTransactionAnswer " + cmdResult.toString());
  cmdResult.setStatus(result);
  paymentResult.set(cmdResult);
  readyLatch.countDown();
 }

 private void disconnect() {
  this.session.showNotification();
 }

 // Runs the task on a new thread and blocks until the latch is released or the timeout expires.
 private void runOnWorkerThread(final Runnable proc, final int timeoutSec) {
  // The latch is created before the thread starts, so the task's countDown reaches this latch
  // rather than an earlier one.
  this.readyLatch = new CountDownLatch(1);
  new Thread(proc).start();
  boolean timeout = false;
  try {
   // On timeout the latch is counted down afterwards; on interrupt the error is only logged and
   // that step is skipped.
   timeout = !this.readyLatch.await(timeoutSec, TimeUnit.SECONDS);
  } catch (InterruptedException e) {
   Log.e(TAG, Log.getStackTraceString(e));
  }
  if (timeout) {
   this.readyLatch.countDown();
  }
 }

 // Posts the task to the main thread and blocks until the latch is released or the timeout expires.
 private void runOnMainThread(final Runnable proc, final int timeoutSec) {
  // Must not be called on the main thread: the wait below would block the looper that has to run
  // the posted task, so the call would always wait out the full timeout.
  this.readyLatch = new CountDownLatch(1);
  new android.os.Handler(Looper.getMainLooper()).post(proc);
  boolean timeout = false;
  try {
   timeout = !this.readyLatch.await(timeoutSec, TimeUnit.SECONDS);
  } catch (InterruptedException e) {
   Log.e(TAG, Log.getStackTraceString(e));
  }
  if (timeout) {
   this.readyLatch.countDown();
  }
 }

 /**
  * Builds an ERROR result with the fixed code 2002; authorize is its only caller.
  */
 private PaymentResult errorResult(String reason) {
  PaymentResult result = new PaymentResult();
  result.setStatus(PaymentResult.ResultStatus.ERROR);
  result.setDescriptionError(reason);
  result.setCode("2002");
  return result;
 }

 /**
  * Splits "a=1&b=2" into {a=1, b=2}, with later duplicate keys overwriting earlier ones. A part
  * without "=" or with an empty value maps to "", and for "k=x=y" only "x" is kept.
  */
 private HashMap<String, String> parseParams(String str) {
  HashMap<String, String> result = new HashMap<>();
  // The separators are quoted because split takes a regex; trailing empty strings are dropped, so
  // "a=1&" gives {a=1}, while empty input gives one entry mapping "" to "".
  for (String part : str.split(Pattern.quote("&"))) {
   String[] pairs = part.split(Pattern.quote("="));
   result.put(pairs[0], pairs.length > 1 ? pairs[1] : "");
  }

  return result;
 }


 /**
  * Runnable posted by authorize to the main thread; it shows a non-cancelable dialog with amount
  * and mode, and its buttons report a forced success or error through onPaymentResult, which
  * releases the waiting authorize call.
  */
 class TransactionDialog implements Runnable {

  final PaymentBridge bridge;
  final String amount;
  final Transaction transaction;
  final int operation;

  TransactionDialog(PaymentBridge bridge, String va, Transaction values, int i) {
   this.bridge = bridge;
   this.amount = va;
   this.transaction = values;
   this.operation = i;
  }

  @Override
  public void run() {
   int windowType;
   AlertDialog alertDialog = new AlertDialog.Builder(bridge.context).setTitle("Transação")
       .setMessage(androidx.core.text.HtmlCompat.fromHtml(
       "Voce está usando uma versao de <b>Integração</b>" +
        "<br/>Escolha entre forçar um <b>sucesso</b> ou <b>erro</b>" +
        "<br/>Dados da transação:" +
        "<br/>Valor: <b>" + this.amount + "</b>" +
        "<br/>Tipo: <b>" + this.transaction.getTransactionMode().toString() + "</b>",
       0)
      ).setCancelable(false)
      .setPositiveButton("Sucesso", new SuccessOptionListener(this))
      .setNeutralButton("Erro", new ErrorOptionListener(this)).create();
   if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
    windowType = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
   } else {
    windowType = WindowManager.LayoutParams.TYPE_TOAST;
   }
   alertDialog.getWindow().setType(windowType);
   alertDialog.show();
  }

  class SuccessOptionListener implements DialogInterface.OnClickListener {
   final TransactionDialog dialog;

   SuccessOptionListener(TransactionDialog transactionDialog) {
    this.dialog = transactionDialog;
   }

   @Override
   public void onClick(DialogInterface dialogInterface, int i) {
    dialogInterface.dismiss();
    // The operation is matched against PAYMENT's ordinal; any other value builds receipts labeled
    // with CANCEL.
    if (this.dialog.operation == OperationType.PAYMENT.ordinal()) {
     this.dialog.bridge.printReceipts(this.dialog.transaction, OperationType.PAYMENT.toString());
    } else {
     this.dialog.bridge.printReceipts(this.dialog.transaction, OperationType.CANCEL.toString());
    }
    // Receipts are stored before the callback so that onPaymentResult can attach them.
    this.dialog.bridge.onPaymentResult(this.dialog.bridge.commands.seqOkResult);
   }
  }

  class ErrorOptionListener implements DialogInterface.OnClickListener {
   final TransactionDialog dialog;

   ErrorOptionListener(TransactionDialog transactionDialog) {
    this.dialog = transactionDialog;
   }

   @Override
   public void onClick(DialogInterface dialogInterface, int i) {
    dialogInterface.dismiss();
    // An empty response fails the seqOkResult check whenever seqOkResult is non-empty, so the
    // payment is reported as an error with code "0000".
    this.dialog.bridge.onPaymentResult("");
   }
  }
 }
}
