package muxi.payservices;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

/**
 * Asks for the runtime permissions the payment service needs, then for the permission to draw
 * over other apps, and finishes.
 */
public class ActivityPermission extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The request code 0 is not checked below, so any result takes the same path.
        requestPermissions(new PayServicesStore(this).requiredPermissions(), 0);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Overlay drawing is asked for on a settings screen, not as a runtime permission, so it
        // comes after the runtime results, whatever they were.
        if (!Settings.canDrawOverlays(this)) {
            startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())));
        }
        // finish does not wait for the settings screen to return.
        finish();
    }
}
