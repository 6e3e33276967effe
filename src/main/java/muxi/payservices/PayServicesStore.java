/*
 * Implements PayServicesControl with the app's private SharedPreferences file, named by the
 * key_sharedPreference resource, which holds the pwdata path and the merchant ID. It also checks a
 * fixed permission list and stops the service. Each getter and setter opens the file again. Values
 * written with apply are visible at once to later reads in this process.
 */
package muxi.payservices;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.util.Log;

public class PayServicesStore implements PayServicesControl {

    private static final String TAG = "PayServicesStore";

    private Context context;

    public PayServicesStore(Context context) {
        this.context = context;
    }

    /**
     * Maps null to an empty string so the getters never return null.
     */
    private String nonNull(String key){
        return key == null ? "" : key;
    }

    // Encerra o servico
    @Override
    public void stopService(){
        Intent stopIntent = new Intent(context, MuxiPayServices.class);
        stopIntent.setAction("STOP_SERVICE");
        // context.stopService stops the service directly; this call does not deliver the
        // STOP_SERVICE action to onStartCommand.
        context.stopService(stopIntent);
    }

    // Salva o caminho do pwdata
    @Override
    public void setPwDataPath(String pwDataBinPath){
        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.key_sharedPreference), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        if (editor != null) {
            // Stored under the literal key "pwdatapath", while the merchant ID key comes from a
            // string resource.
            editor.putString("pwdatapath",pwDataBinPath);
            editor.apply();
        }else{
            Log.e(TAG,"Error setting cachePwDataPath");
        }
    }

    // Retorna o caminho do pwdata
    @Override
    public String getPwDataPath() {
        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.key_sharedPreference), Context.MODE_PRIVATE);
        // When nothing is stored the default "falha" comes back, so the log below fires only for a
        // stored empty string.
        final String pwDataBinPath = sharedPref.getString("pwdatapath", "falha");

        if (pwDataBinPath == null || pwDataBinPath.isEmpty()) {
            Log.e(TAG,"getCachedPwDataPath() return null or empty");
        }
        return nonNull(pwDataBinPath);
    }

    // Salva o merchantId
    @Override
    public void setMerchantId(String merchantId) {
        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.key_sharedPreference), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();

        // A null merchantId removes the key, so getMerchantId falls back to its empty default.
        editor.putString(context.getString(R.string.key_merchant_id),merchantId);
        editor.apply();
    }

    // Retorna o merchantId
    @Override
    public String getMerchantId() {
        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.key_sharedPreference), Context.MODE_PRIVATE);
        // The default is empty, so a missing merchant ID both logs the error and returns an empty
        // string.
        final String merchantId = sharedPref.getString(context.getString(R.string.key_merchant_id), "");

        if (merchantId == null || merchantId.isEmpty()) {
            Log.e(TAG,"getCachedMerchantId() return null or empty");
        }
        return nonNull(merchantId);
    }

    // Verifica se todas as permissoes necessarias foram concedidas
    @Override
    public boolean hasPermissions() {

        // A null context reports that permissions are missing instead of throwing.
        if (context != null) {
            for(String permission: requiredPermissions()) {
                // Stops at the first permission not granted; for example, storage granted but
                // phone state denied returns false.
                if (androidx.core.content.ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    // Permissoes necessarias
    public String[] requiredPermissions() {
        // A new array is built on each call; adding an entry here makes hasPermissions, and so
        // onBind, require it too.
        return new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE
        };
    }

}
