/*
 * Serves as the Java side of the browser bridge, mostly by forwarding calls to NativePosWebBridge.
 * It keeps the external-call parameters (PWRIPARAMS) and the response list (pwriresp), which
 * shutdownPOSWEB reads. The restart and shutdown listeners must be set before performRestart,
 * restartPosweb or shutdownPOSWEB run. startNativeProcessing builds the drive path, starts pwMain,
 * and then starts a pending external call.
 */
package br.com.sollavex.android.porting.posweb.components.java2c;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.util.Log;

import app.pinpad.settings.PinPadSettings;

import br.com.sollavex.android.porting.posweb.NativePosWebBridge;
import br.com.sollavex.android.porting.posweb.PosWebBridge;
import br.com.sollavex.android.porting.posweb.RestartListener;
import br.com.sollavex.android.porting.posweb.RestartRequestListener;
import br.com.sollavex.android.porting.posweb.ShutDownRequestListener;
import br.com.sollavex.android.porting.posweb.util.AttachmentCleaner;

import java.io.File;
import java.util.Locale;

public class Java2CBrowserActionsIMP implements PosWebBridge,
												PosWebBridge.ShutDownRequestListenerSetter,
												PosWebBridge.RestartRequestListenerSetter,
												PosWebBridge.AlertBlockingListenerSetter {
	private final SharedPreferences sharedPreferences;
	private NativePosWebBridge bwNative;
	private Context context;
	private ShutDownRequestListener onShutDownResquestListener;
	private RestartRequestListener onRestartRequestListener;
	private RestartListener onAlertRestartListener;
	private boolean hasCallingActivity;

	/**
	 * This delay in milliseconds is passed to the restart listener by performRestart.
	 */
	private final long RESTART_DELAY = 1000;
	private String mPWRIPARAMS;
	private int appVersionCode = -1;
	private String pwriresp = "";

	public Java2CBrowserActionsIMP(Context context, boolean hasCallingActivity, SharedPreferences sharedPreferences, NativePosWebBridge bwNative) {
		this.context = context;
		this.hasCallingActivity = hasCallingActivity;
		this.sharedPreferences = sharedPreferences;
		this.bwNative = bwNative;
		init();
	}

	/**
	 * Scans '&'-separated key=value pairs, and the last "caller" entry wins. For example,
	 * "a=1&caller=app" yields "app". Null input or no caller entry yields null.
	 */
	private String getCallerApp(String mPWRIPARAMS) {
		String[] args;
		String callerApp = null;
		if(mPWRIPARAMS != null){
			args = mPWRIPARAMS.split("&");
			for (String arg : args) {
				// An entry "caller" with no "=" or an empty value has no second element and names
				// no caller.
				String[] itens = arg.split("=");
				if(itens[0].equals("caller") && itens.length > 1){
					callerApp = itens[1];
				}
			}
		}

		return callerApp;
	}

	/**
	 * Registers this object with the native bridge under its simple class name.
	 */
	private void init() {
		bwNative.setJavaObj(Java2CBrowserActionsIMP.class.getSimpleName(),this);
	}

	public boolean checkIfStringInputIsValid(int evt){
		return bwNative.checkIfStringInputIsValid(evt);
	}

	public void deleteEmailAttachement(String attachName) {
		AttachmentCleaner.delete(attachName);
	}

	@Override
	public void dispatchNfcEvent(long forceContactlessDetectionEvent) {
		byte evtType = 0x0D;

		bwNative.processEvent(forceContactlessDetectionEvent, -1, evtType);
	}

	/**
	 * The parameters are stored before the native call starts so that getPWRIPARAMS already
	 * returns them during the call.
	 */
	public void externalCall(String mPWRIPARAMS) {
		this.mPWRIPARAMS = mPWRIPARAMS;
		bwNative.nativeStartExternalCall();
	}
	
	/**
	 * Encrypts bytes with TripleDesEncrypter using the shared preferences. The result is copied to
	 * the start of out, and the method returns its length, or -1 when encryption yields null.
	 */
	public int fakeEncryptBuffer(byte[] bytes, int plain, byte[] out, int cypherLen) {
		byte[] tripleDesEncrypt = TripleDesEncrypter.tripleDesEncrypt(bytes, sharedPreferences);

		if(tripleDesEncrypt == null){
			return -1;
		}

		// out must be at least as long as the encrypted result, or arraycopy throws
		// IndexOutOfBoundsException.
		System.arraycopy(tripleDesEncrypt, 0, out, 0, tripleDesEncrypt.length);

		return tripleDesEncrypt.length;
	}

	public String getAppVersionCode() {
		// Zero-pads the code to four digits, so 7 becomes "0007". The initial -1 becomes "-001".
		return String.format(Locale.getDefault(),"%04d", appVersionCode);
	}

	/**
	 *This method is called to get an Environment
	 */
	@Override
	public String getEnv(String name) {
		return bwNative.nativeGetEnv(name);
	}

	public int getLineOfEvtInputOnIconGridOrText(int evt, byte inputMode){
		return bwNative.getLineOfEvtInputOnIconGridOrText(evt, inputMode);
	}

	public int getPINPadType() {
		return PinPadSettings.getPinPadType();
	}
	
	/**
	 * Null is reported as an empty string so that callers never receive null.
	 */
	public String getPWRIPARAMS() {
		if(mPWRIPARAMS == null) return "";
		return mPWRIPARAMS;
	}

	public String getPwriresp() {
		if(pwriresp == null) return "";
		return pwriresp;
	}

	/**
	 * This method is called to get a variable
	 */
	@Override
	public String getVar(String name) {
		return bwNative.nativeGetVar(name);
	}

	public boolean hasOpenSmartOrMagDevice(){
		return bwNative.hasOpenSmartOrMagDevice();
	}

	/**
	 * Any nonzero value from the native side counts as idle.
	 */
	public boolean isIdlePage() {
		return bwNative.nativeIsIdlePage()!= 0;
	}

	public void kill() {
	}

	/**
	 * The restart listener is told first, with RESTART_DELAY, and then the normal shutdown
	 * sequence runs.
	 */
	@Override
	public void performRestart() {
		onRestartRequestListener.onRestartRequested(RESTART_DELAY);
		shutdownPOSWEB();
	}

	@Override
	public void restartForTesting() {
		bwNative.restarForTesting();
	}

	@Override
	public void restartPosweb() {
		onAlertRestartListener.onRestart();
	}

	@Override
	public void setAlertBlockingListener(RestartListener onAlertRestartListener) {
		this.onAlertRestartListener = onAlertRestartListener;
	}

	@Override
	public void setAppVersionCode(int versionCode) {
		this.appVersionCode = versionCode;
	}

	/**
	 *This method is called for the Environment to be recorded
	 */
	@Override
	public void setEnv(String name, String value) {
		bwNative.nativeSetEnv(name, value);
	}
	
	public void setPWRIPARAMS(String pwripar) {
		this.mPWRIPARAMS = pwripar;
	}

	public void setPwriresp(String pwriresp) {
		this.pwriresp = pwriresp;
	}

	@Override
	public void setRestartRequestListener(RestartRequestListener onRestartRequestListener) {
		this.onRestartRequestListener = onRestartRequestListener;
	}

	@Override
	public void setShutDownResquestListener(ShutDownRequestListener onShutDownResquestListener) {
		this.onShutDownResquestListener = onShutDownResquestListener;
	}

	/**
	 *This method is called for the variable to be recorded
	 */
	@Override
	public void setVar(String name, String value) {
		bwNative.nativeSetVar(name, value);
	}

	@Override
	public void shutdownPOSWEB() {
		// All notifications posted by the app are cancelled before results are gathered.
		NotificationManager notifManager = (NotificationManager)  context.getSystemService(Context.NOTIFICATION_SERVICE);
		notifManager.cancelAll();

		String pwriresp = getPwriresp();
		Log.d("PWAsync", " valor de pwriresp antes de get env = "+pwriresp);
		if(pwriresp != null){
      // pwriresp is a ';'-separated list of environment names, and their native values are
      // concatenated in order. For example, "A;B" with A="x" and B="y" gives "xy". Names whose
      // value is null are skipped.
      String[] vars = pwriresp.split("\\;");
      String strResult = "";

			for (int i = 0; i < vars.length; i++) {
				String envValue = bwNative.nativeGetEnv(vars[i]);
				if(envValue != null){
					strResult = strResult.concat(envValue);
				}
			}

			//Server Callback
			if(strResult.contains("http")){
				onShutDownResquestListener.onShutDownNotified(strResult);
			}	else	{
				String callerApp = getCallerApp(mPWRIPARAMS);
				//Callback with originator application notification
				if (callerApp != null)	{
					onShutDownResquestListener.onShutDownRequestWithReason(strResult, callerApp);
				}else if(hasCallingActivity){
				//Intent Callback (return on resume)
					onShutDownResquestListener.onShutDownRequest(strResult);
				}	else	{
				//Void Callback (no return on resume)
					onShutDownResquestListener.onShutDownFailed(strResult);
				}
			}
		}

		// onShutDownConfirmed runs after whichever callback was chosen above.
		onShutDownResquestListener.onShutDownConfirmed();
	}

	@Override
	public void startNativeProcessing(int forcePosTypeCall, int applicationVersionCodeCall,
																		 int initialVolume, int volumeStreamCall, boolean forcingDrive,
																		 boolean requestForBlankImage,
																		 boolean displayCappedWattermarkOnTopForTone) {
		String aplicacaoPathAtual = PinPadSettings.getPoswebDataPath();

		String firstPart = File.separator + aplicacaoPathAtual
				+ File.separator + "default";

		// The base directory is the app's files directory when the drive lives in the app, and
		// external storage otherwise. "/default" under the data path is appended to it.
		String filesPatch = (PinPadSettings.isDriveInApp()? context.getFilesDir(): Environment.getExternalStorageDirectory()).getAbsolutePath();

		String driveAbsolutePath = filesPatch + firstPart;

		bwNative.pwMain(driveAbsolutePath,
				Environment.getExternalStorageDirectory().getAbsolutePath(),
				forcePosTypeCall,
				applicationVersionCodeCall,
				initialVolume,
				volumeStreamCall,
				forcingDrive,
				requestForBlankImage,
				displayCappedWattermarkOnTopForTone);

		Log.d("_pwMain","in java check basePath "+driveAbsolutePath);

		// Parameters set before start, through setPWRIPARAMS, trigger an external call once pwMain
		// returns.
		if(mPWRIPARAMS != null && !mPWRIPARAMS.isEmpty())
			bwNative.nativeStartExternalCall();
	}
}
