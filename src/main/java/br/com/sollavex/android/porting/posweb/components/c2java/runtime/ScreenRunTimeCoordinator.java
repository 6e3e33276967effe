package br.com.sollavex.android.porting.posweb.components.c2java.runtime;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.location.Location;
import android.util.Log;

import app.cache.key.CacheKey;

import br.com.sollavex.android.porting.posweb.DisplayHost;
import br.com.sollavex.android.porting.posweb.JavaObjectBridge;
import br.com.sollavex.android.porting.posweb.PosWebHost;
import br.com.sollavex.android.porting.posweb.components.c2java.constructor.ScaleUtils;
import br.com.sollavex.android.porting.posweb.location.ApiClient;
import br.com.sollavex.android.porting.posweb.mail.EmailMessage;
import br.com.sollavex.android.porting.posweb.mail.MailSender;
import br.com.sollavex.android.porting.posweb.mail.PrinterContent;

import com.sylefen.pwhal.common.util.BitmapHolder;
import com.sylefen.pwhal.common.util.MiscUtils;

import app.pinpad.device.DeviceInfo;

import java.util.Observable;

public class ScreenRunTimeCoordinator implements DisplayHost {
    private static final String TAG = ScreenRunTimeCoordinator.class.getSimpleName();
    private ObservableString libResult = new ObservableString();
    private ObservableString libResultInfo = new ObservableString();
    private ApiClient locationResolver;
    int deviceScreenWidth;
    private PosWebHost screenRTListener;
    private String pwLibFunc;
    private String pwLibFuncParams;
    private String PWLIBRESP_CV_LOJA;
    private String PWLIBRESP_CV_CLIENTE;
    private JavaObjectBridge javaObjMapper;
    private MailSender mailSender;
    private final SharedPreferences mailSettings;
    private String[][] printerParams;
    private int[][] printerFigures;

    public ScreenRunTimeCoordinator(ApiClient locationResolver, int deviceScreenWidth, JavaObjectBridge javaObjMapper,
                                    SharedPreferences mailSettings) {
        this.locationResolver = locationResolver;
        this.mailSettings = mailSettings;
        this.locationResolver.setCallback(this);
        this.deviceScreenWidth = deviceScreenWidth;
        this.javaObjMapper = javaObjMapper;
        init();
    }

    private void init() {
        javaObjMapper.setJavaObj(ScreenRunTimeCoordinator.class.getSimpleName(),this);
    }

    /**
     * Native callers always receive a string, never null; unset values read as empty.
     */
    private String returnToNative(String value){
        if(value == null)value="";
        return value;
    }


    @Override
    public void changeFocus(int focusedItem) {
        screenRTListener.changeFocus(focusedItem);
    }

    /**
     * This method is called to call the method after creating 
     * the representative Bitmap
     */
    public void createDrawerItem(long handle, int[] bitmapInPixels, int width, int height, String text, int userHomeScreenResolution) {
        Bitmap.Config conf = Bitmap.Config.ARGB_8888;
        // Pixels are ARGB_8888, so bitmapInPixels must hold at least width * height entries.
        Bitmap bmp = Bitmap.createBitmap(bitmapInPixels, width, height, conf);
        // Both sides scale by the same device-to-user width ratio, so the aspect ratio is kept.
        int actualDeviceWidth = ScaleUtils.scaleToDevice(deviceScreenWidth, userHomeScreenResolution, width);
        int actualDeviceHeight = ScaleUtils.scaleToDevice(deviceScreenWidth, userHomeScreenResolution, height);

        bmp = Bitmap.createScaledBitmap(bmp, actualDeviceWidth, actualDeviceHeight, true);
        CacheKey cacheKey = new CacheKey(handle, bmp, text);
        screenRTListener.addDrawerItem(cacheKey);
    }

    /**
     * this bridge method passes the location setting choice
     * to the location resolver
     * @param locationEnable
     */
    public void dispatchLocationSettingChoose(boolean locationEnable) {
        locationResolver.releaseWait(!locationEnable);
    }

    @Override
    public void displayTextAt(int i, int j, String text) {
        screenRTListener.displayTextAt(i, j, text);
    }

    @Override
    public void frameShow(int scrollMode, int scrollSpeed) {
        screenRTListener.frameShow(scrollMode, scrollSpeed);
    }

    @Override
    public Observable getLibResult() {
        return libResult;
    }

    @Override
    public Observable getLibResultInfo() {
        return libResultInfo;
    }

    /**
     *A Posweb calls this method to get the PWLIBFUNC environment variable
     */
    public String getPWLIBFUNC() {
        return returnToNative(pwLibFunc);
    }

    /**
     *A Posweb calls this method to get the PWLIBFUNCPARAMS environment variable
     */
    public String getPWLIBFUNCPARAMS() {
        return returnToNative(pwLibFuncParams);
    }

    /**
     *A Posweb calls this method to get the PWLIBRESP environment variable
     * that was set by {@link ScreenRunTimeCoordinator#setPWLIBRESP}
     */
    public String getPWLIBRESP() { return returnToNative(libResult.getValue());}

    @Override
    public String getPWLIBRESP_CV_CLIENTE() {
        return returnToNative(PWLIBRESP_CV_CLIENTE);
    }

    @Override
    public String getPWLIBRESP_CV_LOJA() {
        return returnToNative(PWLIBRESP_CV_LOJA);
    }

    /**
     *A Posweb calls this method to get the PWLIBRESP_INFO environment variable
     */
    @Override
    public String getPWLIBRESP_INFO() { return returnToNative(libResultInfo.getValue()); }

    /**
     *A Posweb calls this method to get the PWLOCATION environment variable
     */
    public String getPWLOCATION() {
        Location location = locationResolver.getLocation();
        if(location != null){
            // Reported as "latitude;longitude"; with no fix the host is told and "LOCATION N/A" is
            // returned instead.
            return  location.getLatitude()+";"+location.getLongitude();
        }

        screenRTListener.onLocationUnavailable();
        return "LOCATION N/A";
    }

    @Override
    public void hideDialog() {
        screenRTListener.hideDialog();
    }

    @Override
    public void onGpsAndNetworkDisabled() {
        screenRTListener.onGpsAndNetworkDisabled();
    }

    @Override
    public void removeWaterMarkFromBackground() {
        screenRTListener.removeWaterMarkFromBackground();
    }

    @Override
    public void requestChangeTextLine(String text, int line) {
        screenRTListener.requestChangeTextLine(text, line);
    }

    /**
     * A posweb calls this method to send an e-mail in the background
     */
    public int sendBackgroundEmail(String mFrom, String mFromName, String subject, String body, String mAttach, String mFilePPAttach, boolean bodyIsHtml) {
        // Each sender is handed to its send thread below and cleared here, so every call builds
        // its own.
        if(mailSender == null){
            mailSender = new MailSender(mailSettings, mFrom, mFromName, subject, body, bodyIsHtml);
        } else {
            mailSender.setSubject(subject);
            mailSender.setBody(body);
            mailSender.setFrom(mFrom);
            mailSender.setFromName(mFromName);
            mailSender.setBodyIsHtml(bodyIsHtml);
        }
        // Only one attachment is passed, even when mAttach is null.
        String[] attachs = {mAttach};

        mailSender.setAttachments(attachs);
        mailSender.setTitle(subject);
        mailSender.setPrinterAttachment(mFilePPAttach);

        // Uses whatever printer params and figures were set last by setPrinterContent and
        // setPrinterFigures.
        mailSender.setPrinterContent(new PrinterContent(printerParams, printerFigures));

        // Sending runs off the calling thread; the returned 0 says only that the send was started.
        // The thread owns its sender, so a call made while it sends builds a new one.
        final MailSender sender = mailSender;
        mailSender = null;
        new Thread(new Runnable() {
            boolean sent = false;
            @Override
            public void run() {
                try {
                    sent = sender.send();
                } catch (Exception e) {
                    // After an exception, sent stays false, so onEmailNotSent also follows
                    // onEmailSendError.
                    Log.e(TAG, Log.getStackTraceString(e));
                    screenRTListener.onEmailSendError();
                }

                if (sent) {
                    screenRTListener.onEmailSent();
                } else {
                    screenRTListener.onEmailNotSent();
                }
            }
        }).start();
        return 0;
    }

    public int sendEmail(String subject, String to, String body, int showApplicationsToChooseJustMO) {
        // A flag of 0 maps to true in the message.
        EmailMessage emailMessage = new EmailMessage(subject, to, body, showApplicationsToChooseJustMO == 0);
        return screenRTListener.sendEmail(emailMessage);
    }

    @Override
    public void setKeyboardLock(int i) {
        screenRTListener.setKeyboardLock(i);
    }

    @Override
    public void setListener(PosWebHost screenRTListener) {
        this.screenRTListener = screenRTListener;
    }

    @Override
    public void setPWLIBFUNC(String pwLibFunc) {
        this.pwLibFunc = pwLibFunc;
    }

    @Override
    public void setPWLIBFUNCPARAMS(String pwLibFuncParams) {
        this.pwLibFuncParams = pwLibFuncParams;
    }

    /**
     *A Posweb calls this method to set the PWLIBRESP environment variable
     * that is will be retrieved from the environment later
     */
    public void setPWLIBRESP(String pwLibResp) {
        Log.d(TAG,"java call setPWLIBRESP with="+pwLibResp);
        // Setting the value notifies observers of getLibResult when it is non-empty.
        this.libResult.setValue(pwLibResp);
    }

    /**
     *A Posweb calls this method to set the PWLIBRESP_CV_CLIENTE environment 
     * variable that is to be retrieved from the environment later
     */
    public void setPWLIBRESP_CV_CLIENTE(String pwLibRespCvClient) {
        this.PWLIBRESP_CV_CLIENTE = pwLibRespCvClient;
    }

    /**
     *A Posweb calls this method to set the PWLIBRESP_CV_LOJA environment 
     * variable that is to be retrieved from the environment later
     */
    public void setPWLIBRESP_CV_LOJA(String pwLibRespCvLoja) {
        this.PWLIBRESP_CV_LOJA = pwLibRespCvLoja;
    }

    /**
     *A Posweb calls this method to set the PWLIBRESP_INFO environment variable
     * that is will be retrieved from the environment later
     */
    public void setPWLIBRESP_INFO(String libInfo) {
        Log.d(TAG,"java call setPWLIBRESP_INFO with="+libInfo);
        this.libResultInfo.setValue(libInfo);
    }

    /**
     * printerParamValues must be at least as long as printerParamStyle, or the loop throws.
     */
    public void setPrinterContent(String[] printerParamStyle, String[] printerParamValues) {
        int size = printerParamStyle.length;

        // Each row is a pair: style in column 0, value in column 1.
        String[][] printerParams = new String[size][2];

        for (int i = 0; i < printerParamStyle.length; i++) {
            printerParams[i][0] = printerParamStyle[i];
            printerParams[i][1] = printerParamValues[i];
        }

        this.printerParams = printerParams;
    }

    public void setPrinterFigures(int[][] figuresInPixels) {
        printerFigures = figuresInPixels;
    }

    public void setWaterMarkAsBackground(int[] pixels, int width, int height) {
        screenRTListener.setWaterMarkAsBackground(new BitmapHolder(pixels, width, height));
    }

    /**
     *This method is called to show an Alert dialog
     */
    public void showDialog(int iconIntent, String[] labelsKey, String[] labelsValue) {
        DeviceInfo.Builder builder = new DeviceInfo.Builder();
        builder.setVersion(iconIntent);
        builder.setLabels(MiscUtils.zipToPairs(labelsKey, labelsValue));
        DeviceInfo deviceInfo = builder.build();

        screenRTListener.showDialog(deviceInfo);
    }

    public void showDialogWithFigures(int intent, String[] content, String[] caption, byte[][] figuresInBytes) {
        Log.e(TAG,"showDialogWithFigures must not be used anymore");
    }

    @Override
    public void showSurfaces() {
        screenRTListener.showSurfaces();
    }

    @Override
    public void showToast(String msg) {
        screenRTListener.showToast(msg);
    }

    @Override
    public void updateCaretPosition(int position) {
        screenRTListener.updateCaretPosition(position);
    }

    @Override
    public void updateCaretVisibility(byte visible) {
        screenRTListener.updateCaretVisibility(visible);
    }
}
