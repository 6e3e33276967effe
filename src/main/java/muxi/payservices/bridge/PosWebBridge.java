/*
 * Adapts RemoterService calls onto the RenmeVik payment library. Each library call runs on its own
 * thread while the caller blocks until a result callback arrives or the timeout ends the process.
 * Each public operation first reads the library state: state 2 triggers browser setup, state 22
 * yields a busy error, and other states run the operation. Library answers arrive through
 * PwLibBridge into the on...Result methods, which fill one of the AtomicReference result slots and
 * count down the latch that runWithTimeout waits on. processPayment validates the token remotely,
 * stores the merchant id that authorize later compares against, and initializes the library.
 */
package muxi.payservices.bridge;

import android.util.Log;

import com.renmevik.RenmeVik;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Pattern;

import app.pinpad.PinPadType;
import app.pinpad.settings.PinPadSettings;
import retrofit2.Call;
import retrofit2.Response;
import muxi.payservices.PayServicesControl;
import muxi.payservices.PermissionNotifier;
import muxi.payservices.api.AuthApi;
import muxi.payservices.api.ObjectListResponse;
import muxi.payservices.api.SecurityValidationRequest;
import muxi.payservices.api.TokenValidationResult;
import muxi.payservices.model.OperationType;
import muxi.payservices.model.PaymentResult;
import muxi.payservices.model.ReceiptType;
import muxi.payservices.model.Transaction;
import muxi.payservices.remote.RemoterService;

public final class PosWebBridge implements RemoterService, PwLibBridge.ResultCallback
{
    private static final String TAG = "PosWebBridge";

    private final PermissionNotifier terminal;
    private final RenmeVik posWeb;
    private final PayServicesControl merchantStore;
    final ConnectionConfig deviceSettings;
    private final AuthApi apiClient;
    /**
     * Holds the command name only while a generic command or version query runs. onVersionResult
     * builds the expected success prefix from it, and the calling method resets it to "" once the
     * wait ends.
     */
    private String currentCommand = "";
    /**
     * Set by processPayment and sent to the library as PPPFEEDBACK "1" or "0" by sendFeedbackFlag.
     */
    private boolean pppFeedback = false;
    /**
     * The "1" or "0" that deconfigure passes on; readCard sets it from its argument before each
     * run.
     */
    private String deconfigureFlag = "1";
    /**
     * One result slot per kind of operation. A callback writes the slot on the library's thread,
     * and the public method reads it after the latch opens; slots are not cleared between runs.
     */
    private final AtomicReference<PaymentResult> genericResult = new AtomicReference<>();
    private final AtomicReference<PaymentResult> paymentResult = new AtomicReference<>();
    private final AtomicReference<PaymentResult> initResult = new AtomicReference<>();
    private final AtomicReference<PaymentResult> deconfigResult = new AtomicReference<>();
    /**
     * Outcomes of the token check and the customer check in processPayment; each stays null until
     * its check has run.
     */
    private final AtomicReference<Boolean> loginOk = new AtomicReference<>();
    private final AtomicReference<Boolean> customerOk = new AtomicReference<>();

    private final AtomicReference<PaymentResult> receiptResult = new AtomicReference<>();

    /**
     * Tracks both the browser state and the app state, and relays the library's answers to this
     * class's on...Result methods.
     */
    private PwLibBridge state;

    private final ResultMessages messages;

    /**
     * Replaced by each runWithTimeout call. Callbacks and the two remote checks count down
     * whichever latch is current, so operations must not overlap.
     */
    private CountDownLatch latch;

    public PosWebBridge(
            PermissionNotifier terminal,
            final RenmeVik renmeVik,
            ConnectionConfig deviceSettings,
            ResultMessages messages,
            AuthApi apiClient,
            PayServicesControl merchantStore)
    {
        this.terminal = terminal;
        this.posWeb = renmeVik;
        this.deviceSettings = deviceSettings;
        this.messages = messages;
        this.apiClient = apiClient;
        this.merchantStore = merchantStore;
        // The library's results come back through this bridge's own state.
        this.state = new PwLibBridge();
        // The callback is registered on the bridge before the bridge is handed to the library, so
        // the bridge already has its receiver when the library gets it.
        state.setCallback(this);
        renmeVik.setPwLibCallBack(state);
    }


    /**
     * Starts the operation on a new thread and blocks the caller for up to timeout seconds, until
     * a result callback or the operation itself counts the latch down. Example: runPayment passes
     * 9 * 60, so a payment may wait 540 seconds. An interrupt ends the wait without counting as a
     * timeout, while a real timeout terminates the whole process with System.exit(1).
     */
    private void runWithTimeout(Runnable operation, int timeout)
    {
        // A fresh latch with count 1 is made before the thread starts, so this operation's
        // callback counts down this latch and not one left from an earlier call.
        latch = new CountDownLatch(1);
        Thread startBridge = new Thread(operation);
        startBridge.start();

        boolean timedOut = false;
        try
        {
            // await returns false only when the time ran out before the count reached zero.
            timedOut = !latch.await(timeout, TimeUnit.SECONDS);
        }
        catch(final InterruptedException ex)
        {
            Log.e(TAG, Log.getStackTraceString(ex));
        }
        if(timedOut)
        {
            System.exit(1);
        }
    }

    /**
     * Sends a cancellation for the given transaction and waits up to 540 seconds. The mode label,
     * dot-free amount, cv and auth go in fixed positions, and every other argument is empty;
     * authorize returns whatever paymentResult holds afterwards.
     */
    private void cancelTransaction(final Transaction transaction) {
        runWithTimeout(new Runnable()
        {
            @Override
            public void run()
            {
                state.setAppState(PwLibBridge.AppState.cancelling);
                posWeb.cancel(transactionModeLabel(transaction.getTransactionMode()),
                        "",
                        stripDots(transaction.getAmount()),
                        "",
                        "",
                        "",
                        "",
                        "",
                        "",
                        "",
                        transaction.getCv(),
                        transaction.getAuth(),
                        "",
                        "");
            }
        }, 9 * 60);
    }

    /**
     * Acts only for library state 2. It points the library at the stored data path, sets
     * drive-in-app mode and PRM version 0, then starts the browser and waits for onBrowserResult.
     * Any other state leaves the library untouched.
     */
    private void setupPrm(int returnType)
    {
        if(returnType == 2)
        {
            RenmeVik.setPoswebDataPath(merchantStore.getPwDataPath(), true);
            RenmeVik.setDriveInApp(true, true);
            Log.d(TAG, "Setting PRM version 0");
            RenmeVik.setPrmVersion(0, true);
            startBrowser();
        }
    }

    /**
     * Runs a library command by name with a query-string parameter block and waits up to 120
     * seconds. The outcome is read from genericResult, which onVersionResult writes using
     * currentCommand.
     */
    private void runGenericCommand(final String genericCommand, final String params)
    {
        runWithTimeout(new Runnable()
        {
            @Override
            public void run()
            {
                state.setAppState(PwLibBridge.AppState.genericCommand);
                posWeb.genericCmd(genericCommand, params);
            }
        }, 2 * 60);
    }

    /**
     * Starts a sale and waits up to 540 seconds; the caller then reads paymentResult, which
     * onPaymentResult writes.
     */
    private void runPayment(final Transaction transaction)
    {
        runWithTimeout(new Runnable()
        {
            @Override
            public void run()
            {
                state.setAppState(PwLibBridge.AppState.makingPayment);
                int installments = transaction.getInstallments();
                // Example: 3 installments send "PARCELADO" with "3", while 0 or 1 send "VISTA"
                // with that count as given.
                String installmentsType = installments > 1 ? "PARCELADO" : "VISTA";
                // The rate flag goes out as "1" for true and "0" for false.
                int ratePlans = transaction.getRate() ? 1 : 0;
                // The amount loses its dots first, so "12.50" goes out as "1250".
                posWeb.transact(transactionModeLabel(transaction.getTransactionMode()),
                        installmentsType,
                        stripDots(transaction.getAmount()),
                        "", "", "", "?","", String.valueOf(installments),
                        String.valueOf(ratePlans), "0", "", "", "");
            }
        }, 9 * 60);
    }

    /**
     * Deconfigures the library with the current deconfigureFlag and waits up to 120 seconds;
     * onDeconfigResult writes deconfigResult.
     */
    private void deconfigure() {
        runWithTimeout(new Runnable() {
            @Override
            public void run() {
                state.setAppState(PwLibBridge.AppState.deconfiguring);
                posWeb.deconfigure(deconfigureFlag);
            }
        }, 2 * 60);
    }

    /**
     * Sets the same genericCommand app state as runGenericCommand before asking for the version,
     * and waits up to 120 seconds. printReceipt returns genericResult afterwards.
     */
    private void queryVersion()
    {
        runWithTimeout(new Runnable()
        {
            @Override
            public void run()
            {
                state.setAppState(PwLibBridge.AppState.genericCommand);
                posWeb.getVersion();
            }
        }, 2 * 60);
    }

    /**
     * Validates the token against the remote security endpoint with a blocking call on the
     * runWithTimeout thread, and stores the outcome in loginOk. The mock branch, the response path
     * and an IOException each set loginOk and count down the latch.
     */
    private void checkCycles(final String token)
    {
        if(isMockMode())
        {
            loginOk.set(true);
            latch.countDown();
            return;
        }
        final SecurityValidationRequest body = buildCycleRequest(token);
        final Call<TokenValidationResult> call = apiClient.validateSecurity(body);
        try
        {
            Response<TokenValidationResult>
                    response = call.execute();
            boolean tokenStatus;
            // A null response or a response without a body counts as an invalid token.
            if (response != null)
            {
                if (response.body() != null)
                {
                    // validToken is a string: only "true", in any letter case, gives true, and a
                    // null value gives false.
                    tokenStatus = Boolean.parseBoolean(response.body().getValidToken());
                    Log.d(TAG, "Success response body " + tokenStatus);
                }
                else
                {
                    tokenStatus = false;
                    if (response.errorBody() != null)
                    {
                        Log.d(TAG, "Error body " + response.errorBody().toString());
                    }
                }
            }
            else
            {
                tokenStatus = false;
                Log.e(TAG, "Response is null ");
            }
            loginOk.set(tokenStatus);

            latch.countDown();
        }
        catch(IOException e)
        {
            loginOk.set(false);
            latch.countDown();
            Log.getStackTraceString(e);
        }
    }

    /**
     * Busy error for library state 22: ERROR status, code 2001 and messages.busyMessage.
     */
    private PaymentResult buildDeviceError()
    {
        PaymentResult finalResult = new PaymentResult();
        finalResult.setStatus(PaymentResult.ResultStatus.ERROR);
        finalResult.setDescriptionError(messages.busyMessage);
        finalResult.setCode("2001");
        return finalResult;
    }

    /**
     * Fetches the customer list with the token and derives the merchant data path from the first
     * object's name. The path is stored for setupPrm to pass to the library, and customerOk
     * records whether a name was found.
     */
    private void checkCustomer(final String token)
    {
        if(isMockMode())
        {
            storeMerchantId("posweb_vendor");
            customerOk.set(true);
            latch.countDown();
            return;
        }
        final Call<ObjectListResponse> call = apiClient.fetchObjects(token, "https://id.vendor.example/v1/customers");
        try
        {
            Response<ObjectListResponse>
                    response = call.execute();
            boolean controlCheck = true;
            if (response.body() != null)
            {
                // Only the first object is read. An empty array throws an index exception, which
                // the catch below turns into false.
                if (response.body().getObjects()[0].getName() != null)
                {
                    String responseName = response.body().getObjects()[0].getName();
                    Log.d(TAG, "Response name " + responseName);

                    // Example: a name containing STOREGROUP, such as "NORTH_STOREGROUP", stores
                    // "posweb_storegroup", while the name "Shop" stores "posweb_shop".
                    if(responseName.contains("STOREGROUP"))
                    {
                        responseName="storegroup";
                    }
                    storeMerchantId("posweb_"+responseName.toLowerCase());
                }
                else
                {
                    controlCheck = false;
                    Log.e(TAG, "Response name is null");
                }
            }
            else
            {
                controlCheck = false;
                if (response.errorBody() != null)
                {
                    Log.d(TAG, "Error body " + response.errorBody().toString());
                }
            }
            customerOk.set(controlCheck);
            latch.countDown();
        }

        catch(Exception e)
        {
            customerOk.set(false);
            latch.countDown();
            Log.getStackTraceString(e);
        }
    }

    /**
     * Code 2003 with messages.invalidTokenResult. processPayment returns it when either the token
     * check or the customer check fails.
     */
    private PaymentResult buildNetworkError()
    {
        PaymentResult result = new PaymentResult();
        result.setStatus(PaymentResult.ResultStatus.ERROR);
        result.setDescriptionError(messages.invalidTokenResult);
        result.setCode("2003");
        return result;
    }

    /**
     * Code 2002 carrying the given text; authorize uses it for a missing, uninitialized or
     * mismatched merchant id.
     */
    private PaymentResult buildErrorWithMessage(String errorMessage)
    {
        PaymentResult result = new PaymentResult();
        result.setStatus(PaymentResult.ResultStatus.ERROR);
        result.setDescriptionError(errorMessage);
        result.setCode("2002");
        return result;
    }

    /**
     * The product, token label and "*" client list are fixed. Only the token comes from the caller.
     */
    private SecurityValidationRequest buildCycleRequest(String token)
    {
        SecurityValidationRequest body = new SecurityValidationRequest();
        body.setToken(token);
        body.setVerb("GET");
        List<String> ips = new ArrayList<>();
        ips.add("*");
        body.setClientIps(ips);
        body.setEndPoint("financial_cycles");
        body.setProduct("api-transaction");
        Log.d(TAG, "body: " + body.toString());
        return body;
    }

    /**
     * Initializes the library with the trimmed merchant id, serial number, port and host from
     * deviceSettings, and waits up to 240 seconds for onInitResult to fill initResult.
     */
    private void initPosWeb()
    {
        runWithTimeout(new Runnable()
        {
            @Override
            public void run()
            {
                Log.d(TAG, " call renmeVik.init");
                state.setAppState(PwLibBridge.AppState.initializing);
                posWeb.init(deviceSettings.getMerchantIdTrimmed(), deviceSettings.getSerialNumber(),
                        deviceSettings.getPort(), deviceSettings.getHost());
            }
        }, 4 * 60);
    }

    /**
     * Reprints the last transaction's receipt of the given type and waits up to 60 seconds;
     * receiptResult carries the outcome.
     */
    private void reprintReceipt(final String typeOfReceipt)
    {
        runWithTimeout(new Runnable()
        {
            @Override
            public void run()
            {
                state.setAppState(PwLibBridge.AppState.printing);
                posWeb.reprintLastTransactionReceipt(typeOfReceipt);
            }
        }, 60);
    }

    private boolean isMockMode()
    {
        return false;
    }

    /**
     * Prints the customer receipt and waits up to 60 seconds; receiptResult carries the outcome.
     */
    private void printReceiptAsync()
    {
        runWithTimeout(new Runnable()
        {
            @Override
            public void run()
            {
                state.setAppState(PwLibBridge.AppState.printing);
                posWeb.printCustomerReceipt();
            }
        }, 60);
    }

    private void storeMerchantId(String path)
    {
        merchantStore.setPwDataPath(path);
    }

    /**
     * Sends the flag only once the browser has started. processPayment calls this after setupPrm,
     * so a browser started there already receives it.
     */
    private void sendFeedbackFlag()
    {
        String value = (pppFeedback) ? "1" : "0";
        if(state.getPwLibState() == PwLibBridge.BrowserState.browserStarted)
        {
            posWeb.setVar("PPPFEEDBACK", value);
        }
    }

    /**
     * The terminal id from processPayment is stored as the merchant id in both merchantStore and
     * deviceSettings. authorize later compares each transaction's merchant id with this stored
     * value.
     */
    private void storeTerminalId(String merchantId)
    {
        merchantStore.setMerchantId(merchantId);
        deviceSettings.setMerchantId(merchantId);
    }

    /**
     * Splits "k1=v1&k2=v2" into {k1=v1, k2=v2}. A later duplicate key replaces the earlier one.
     * An element without "=" or with an empty value maps to "", and a value that holds "=" keeps
     * only the text before its second "=".
     */
    private HashMap<String, String> parseQuery(String data)
    {
        HashMap<String, String> hashMap = new HashMap<>();
        String[] query = data.split(Pattern.quote("&"));
        for(String element : query)
        {
            String[] pair = element.split(Pattern.quote("="));
            hashMap.put(pair[0], pair.length > 1 ? pair[1] : "");
        }
        return hashMap;
    }

    private void releaseTerminal()
    {
        terminal.showNotification();
    }

    /**
     * Maps the mode to the library's label; a mode outside these three yields "".
     */
    String transactionModeLabel(Transaction.TransactionMode mode)
    {
        String result = "";
        switch (mode) {
            case CREDIT:
                result = "CREDITO";
                break;
            case DEBIT:
                result = "DEBITO";
                break;
            case VOUCHER:
                result = "VOUCHER";
                break;
        }
        return result;
    }


    @Override
    public PaymentResult readCard(Boolean deconfigure) {

        // Runs a deconfiguration: true sends flag "1" and false sends "0".
        deconfigureFlag = deconfigure ? "1" : "0";
        // Each operation checks this state first. State 2 triggers setupPrm, and state 22 returns
        // the busy error without calling the library.
        int state = this.state.checkPwLibState();
        setupPrm(state);
        if (state == 22)
            deconfigResult.set(buildDeviceError());
        else {
            this.deconfigure();
        }
        return deconfigResult.get();
    }
    @Override
    public PaymentResult cancelTransaction(String command, String params) {
        int state = this.state.checkPwLibState();
        setupPrm(state);
        if (state == 22)
            genericResult.set(buildDeviceError());
        else {
            currentCommand = command;
            runGenericCommand(command, params);
        }
        this.currentCommand = "";
        return genericResult.get();
    }
    @Override
    public PaymentResult printReceipt(String command, List<String> params) {
        int state = this.state.checkPwLibState();
        setupPrm(state);
        if (state == 22)
            genericResult.set(buildDeviceError());
        else {
            currentCommand = command;
            switch (command) {
                case "vers":
                    // The "vers" command is routed to queryVersion and ignores params.
                    queryVersion();
                    break;
                default:
                    // This builds "params0=a&params1=b&" from ["a","b"], with a trailing "&". A
                    // null list sends "".
                    String paramsToSend = "";
                    if (params != null) {
                        for (int i = 0; i < params.size(); i++) {
                            String ret = "params" + i + "=";
                            ret += params.get(i) + "&";
                            paramsToSend += ret;
                        }
                    }
                    runGenericCommand(command, paramsToSend);
            }
        }
        this.currentCommand = "";
        return genericResult.get();
    }
    @Override
    public PaymentResult authorize(Transaction transaction, int operationType) {
        // Checks in order: the transaction needs a merchant id, the device must have a stored one,
        // and the two must be equal. Only then is the library touched.
        if (transaction.getMerchantId() == null || transaction.getMerchantId().isEmpty()) {
            paymentResult.set(buildErrorWithMessage(this.messages.missingMerchantIdMessage));
        } else {
            String deviceMerchantId = merchantStore.getMerchantId();
            Log.d(TAG, "Initialized  " + deviceMerchantId);
            Log.d(TAG, "New merchant id " + transaction.getMerchantId());
            if (deviceMerchantId.isEmpty()) {
                paymentResult.set(buildErrorWithMessage(this.messages.needInitializationMessage));
            } else if (!transaction.getMerchantId().equals(deviceMerchantId)) {
                paymentResult.set(buildErrorWithMessage(this.messages.invalidMerchantIdMessage));
            } else {
                Log.d(TAG,"makeTransaction setBluetoothDevice device ="+this.deviceSettings.getTerminalId());
                // The stored terminal id is reapplied as the pin pad label before every
                // transaction.
                setLabel(deviceSettings.getTerminalId());

                int state = this.state.checkPwLibState();
                setupPrm(state);
                if (state == 22) {
                    paymentResult.set(buildDeviceError());
                } else {
                    // Any operationType other than the PAYMENT ordinal is treated as a
                    // cancellation.
                    if (operationType == OperationType.PAYMENT.ordinal()) {
                        runPayment(transaction);
                    } else {
                        cancelTransaction(transaction);
                    }
                }
            }
        }
        return paymentResult.get();
    }
    @Override
    public PaymentResult printReceiptOfType(ReceiptType receiptType) {
        Log.d(TAG, "receiptType=" +receiptType.toString());
        // The receipt type's app value is sent to the library as its decimal string.
        String typeOfReceipt = String.valueOf(receiptType.getAppValue());
        Log.d(TAG, "typeOfReceipt=" + typeOfReceipt);
        int state = this.state.checkPwLibState();
        setupPrm(state);

        if (state == 22) {
            receiptResult.set(buildDeviceError());
        }
        else
        {
            reprintReceipt(typeOfReceipt);
        }
        return receiptResult.get();
    }

    @Override
    public PaymentResult processPayment(boolean pppFeedback, final String terminalId, final String token) {

        // Each remote check runs on its own thread under a 120-second wait. The customer check
        // runs only after the token check passed, and the library is set up and initialized only
        // after both passed.
        runWithTimeout(new Runnable()
        {
            @Override
            public void run()
            {
                checkCycles(token);
            }
        }, 2 * 60);

        PaymentResult finalResult;
        if (loginOk.get())
        {
            runWithTimeout(new Runnable()
            {
                @Override
                public void run()
                {
                    checkCustomer(token);
                }
            }, 2 * 60);
            if (customerOk.get())
            {
                storeTerminalId(terminalId);

                this.pppFeedback = pppFeedback;

                int state = this.state.checkPwLibState();
                setupPrm(state);
                // Sent after setupPrm, so a browser started there already has the flag.
                sendFeedbackFlag();

                if (state == 22)
                {
                    initResult.set(buildDeviceError());
                }
                else
                {
                    initPosWeb();
                }
            }
            else
            {
                finalResult = buildNetworkError();
                initResult.set(finalResult);
            }
        }
        else
        {
            finalResult = buildNetworkError();
            initResult.set(finalResult);
        }
        return initResult.get();
    }
    @Override
    public PaymentResult printCustomerReceipt() {
        int state = this.state.checkPwLibState();
        setupPrm(state);

        if (state == 22) {
            receiptResult.set(buildDeviceError());
        }
        else
        {
            printReceiptAsync();
        }
        return receiptResult.get();
    }

    @Override
    public void setTimeout(int timeout) {
    }

    @Override
    public void setLabel(String labelDevice) {
        Log.d(TAG, "setBluetoothDevice device is " + labelDevice);

        if (labelDevice != null)
        {
            // A "PP_TYPE_MUXI_EMV" label selects the MUXI EMV pin pad and "PP_TYPE_INTERN" the
            // serial one. Any other label is passed to the library as a Bluetooth device name
            // while the type stays serial.
            PinPadType type = PinPadType.PP_SERIAL;
            boolean isMuxiEmv = false;

            if(labelDevice.equals("PP_TYPE_MUXI_EMV"))
            {
                type = PinPadType.PP_MUXIEMV;
                isMuxiEmv = true;
            }
            else
                {
                if(labelDevice.equals("PP_TYPE_INTERN"))
                {
                    type = PinPadType.PP_SERIAL;
                }
                else
                    {
                    if (posWeb != null) {
                        posWeb.setBluetoothDevice(labelDevice);
                    }
                }
            }
            // Any non-null label is stored as the terminal id, and getVersion returns it; a null
            // label changes nothing.
            this.deviceSettings.setTerminalId(labelDevice);
            PinPadSettings.setPinPadType(type, isMuxiEmv);
        }
    }

    @Override
    public void onInitResult(String answer) {
        // The result starts as ERROR and becomes SUCCESS only when the answer equals
        // messages.okResult exactly.
        PaymentResult finalResult = new PaymentResult();
        finalResult.setStatus(PaymentResult.ResultStatus.ERROR);
        if(answer.equals(messages.okResult))
        {
            Log.d(TAG, messages.okResult);
            this.state.setAppState(PwLibBridge.AppState.initialized);

            Log.d(TAG, "on Generic Init Success Bridge ");
            finalResult.setStatus(PaymentResult.ResultStatus.SUCCESS);

        }
        else
        {
            Log.e(TAG, " Erro na inicialização");
            this.state.setAppState(PwLibBridge.AppState.notInitialized);
            Log.d(TAG, "on Generic Init Error Bridge " + answer);
            // On failure the code and description come from the answer's query string; a missing
            // key leaves that field null.
            HashMap<String, String> params = parseQuery(answer);

            finalResult.setCode(params.get(messages.codKey));
            finalResult.setDescriptionError(params.get(messages.descriptionKey));
        }

        initResult.set(finalResult);
        // Counting down releases the caller blocked in initPosWeb.
        latch.countDown();
    }

    @Override
    public synchronized boolean isConnected() {
        if (this.state == null) {
            return false;
        }
        // Any app state other than notInitialized counts as connected, including the states set
        // while an operation is running.
        if (this.state.getAppState().ordinal() != PwLibBridge.AppState.notInitialized.ordinal())
            return true;
        return false;

    }

    @Override
    public void onDeconfigResult(String answer) {
        PaymentResult finalResult = new PaymentResult();
        finalResult.setStatus(PaymentResult.ResultStatus.SUCCESS);
        // The state is set to notInitialized first and restored to initialized only for an
        // unrecognized answer. Both the deconfigured answer and the not-initialized answer count
        // as success.
        this.state.setAppState(PwLibBridge.AppState.notInitialized);
        if(messages.dcfgResult.equals(answer))
            Log.d(TAG, "Deconfiguring sucess");
        else if(messages.notInitializedResult.equals(answer))
            Log.d(TAG,"Erro na deconfiguração. Aplicação não inicializada!");
        else {
            Log.e(TAG, "Something very crazy happened");
            this.state.setAppState(PwLibBridge.AppState.initialized);

            finalResult.setStatus(PaymentResult.ResultStatus.ERROR);
        }
        this.deconfigResult.set(finalResult);
        latch.countDown();
    }

    @Override
    public boolean isReady()
    {
        // hasPermissions is asked twice: the first answer is returned, and the second decides
        // whether the notification is shown.
        boolean merchantOk = merchantStore.hasPermissions();

        if(!merchantStore.hasPermissions())
        {
            releaseTerminal();
        }

        return merchantOk;
    }
    @Override
    public void onVersionResult(String answer) {
        // Serves both the version query and generic commands, telling them apart by the answer's
        // content. A version answer fills both version fields, and an answer containing
        // resultOkPrefix plus the current command is a success whose trailing text becomes the
        // generic message. Any other answer is an error.
        this.state.setAppState(PwLibBridge.AppState.initialized);
        PaymentResult.ResultStatus status = PaymentResult.ResultStatus.ERROR;
        PaymentResult finalResult = new PaymentResult();

        // The answer is parsed before any branch is chosen, on the success paths too.
        HashMap<String, String> params = parseQuery(answer);
        String genericCmdOk = messages.resultOkPrefix + currentCommand;

        if(answer.contains(messages.poswebOkResult))
        {
            finalResult.setPoswebVersion(params.get(messages.poswebKey));
            finalResult.setApplicationVersion(params.get(messages.tefKey));
            finalResult.setGenericMessage(String.format("GENERIC_CMD=%s", "vers"));
            status = PaymentResult.ResultStatus.SUCCESS;
            Log.d(TAG, "onGenericVersionSuccess");

        }
        else if(answer.contains(genericCmdOk))
        {
            // The substring skips as many characters as genericCmdOk has. Example: with a
            // 6-character genericCmdOk and a 10-character answer, the last 4 characters become the
            // message.
            if(answer.length() > genericCmdOk.length())
            {
                finalResult.setGenericMessage(answer.substring(genericCmdOk.length()));
            }
            status = PaymentResult.ResultStatus.SUCCESS;
        }
        else
        {
            finalResult.setCode(params.get(messages.codKey));
            finalResult.setDescriptionError(params.get(messages.descriptionKey));
            Log.d(TAG, "onGenericVersionError");

        }
        Log.d(TAG, "handlePwLibVersionAnswer " + finalResult.toString());
        finalResult.setStatus(status);

        this.genericResult.set(finalResult);
        latch.countDown();
    }

    @Override
    public String getVersion() {

        // Returns the stored terminal id, which setLabel writes, not a value read from the
        // library.
        return deviceSettings.getTerminalId();
    }

    @Override
    public void onBrowserResult(String answer)
    {
        // Only an answer equal to messages.browserOkResult releases the waiting startBrowser call;
        // any other answer terminates the process.
        if (answer.equals(messages.browserOkResult))
        {
            this.state.setPwLibState(PwLibBridge.BrowserState.browserStarted);
            latch.countDown();
        }
        else
        {
            this.state.setPwLibState(PwLibBridge.BrowserState.browserNotStarted);
            Log.e(TAG, "Error while initializing browser");
            System.exit(1);
        }
    }

    @Override
    public void shutdown()
    {

    }

    /**
     * Called from setupPrm. It marks the browser as starting, starts the library and waits up to
     * 120 seconds for onBrowserResult.
     */
    void startBrowser()
    {
        Log.d(TAG, "initialize Bridge");
        runWithTimeout(new Runnable()
        {
            @Override
            public void run()
            {
                /** Inicializacao a RenmeVik **/
                state.setPwLibState(PwLibBridge.BrowserState.browserStarting);
                posWeb.start();
            }
        },2 *60);
    }

    @Override
    public void reset()
    {
        // Stopping is delegated to merchantStore; the library itself is not called.
        merchantStore.stopService();
    }

    @Override
    public void onPrintResult(String answer) {
        PaymentResult.ResultStatus status = PaymentResult.ResultStatus.ERROR;
        this.state.setAppState(PwLibBridge.AppState.initialized);
        PaymentResult finalResult = new PaymentResult();
        // A contains check: any answer holding messages.okResult is a success, and only other
        // answers are parsed for code and description.
        if(answer.contains(messages.okResult))
        {
            status = PaymentResult.ResultStatus.SUCCESS;

        }
        else
        {
            HashMap<String, String> params = parseQuery(answer);

            finalResult.setCode(params.get(messages.codKey));
            finalResult.setDescriptionError(params.get(messages.descriptionKey));
            Log.d(TAG, "onPrintError");

        }
        finalResult.setStatus(status);
        Log.d(TAG, "handlePwlibPrintingAnswer " + finalResult.toString());
        this.receiptResult.set(finalResult);
        latch.countDown();
    }

    @Override
    public void onPaymentResult(String answer)
    {
        this.state.setAppState(PwLibBridge.AppState.initialized);
        PaymentResult.ResultStatus status = PaymentResult.ResultStatus.ERROR;
        PaymentResult finalResult = new PaymentResult();
        // Receipts are read back from the library only on success; an error result carries only
        // the parsed code and description.
        if(answer.contains(messages.seqOkResult))
        {
            finalResult.setClientReceipt(posWeb.getPWLIBRESP_CV_CLIENTE());
            finalResult.setEstablishmentReceipt(posWeb.getPWLIBRESP_CV_LOJA());
            status = PaymentResult.ResultStatus.SUCCESS;
            Log.d(TAG, "onGenericPaymentSuccess");

        }
        else
        {
            HashMap<String, String> params = parseQuery(answer);
            finalResult.setCode(params.get(messages.codKey));
            finalResult.setDescriptionError(params.get(messages.descriptionKey));
            Log.d(TAG, "onGenericPaymentError");

        }

        Log.d(TAG, "handlePwLibTransactionAnswer " + finalResult.toString());

        finalResult.setStatus(status);
        this.paymentResult.set(finalResult);
        latch.countDown();
    }

    /**
     * Removes every dot, and null becomes "". Example: "1.250.00" becomes "125000".
     */
    String stripDots(String value) {
        if (value == null) return "";
        return value.replace(".", "");
    }
}
