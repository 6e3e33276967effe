/*
 * Fetches remote config on start and compares its "current_version" number with the installed
 * version code. The result is to finish at once, show an optional update prompt, or send the user
 * straight to the store link. initFirebase must run first because it assigns remoteConfig before
 * calling fetchRemoteConfig. Each branch of the version check ends in finish, either immediately
 * or after a dialog button press.
 */
package muxi.payservices;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.util.Objects;

public class ActivityUpdate extends Activity {

    private static final String TAG = ActivityUpdate.class.getSimpleName();
    /**
     * Assigned in initFirebase; fetchRemoteConfig and its listener read it, so it must be set
     * before any fetch starts.
     */
    FirebaseRemoteConfig remoteConfig;

    public void fetchRemoteConfig() {
        Log.d(TAG, "Fetching values");
        Task<Boolean> fetch = remoteConfig.fetchAndActivate();

        // Passing the activity scopes the listener to this activity's lifecycle, so it is removed
        // when the activity stops.
        fetch.addOnCompleteListener(ActivityUpdate.this, new OnCompleteListener<Boolean>() {
            @Override
            public void onComplete(Task<Boolean> task) {
                if (task.isSuccessful()) {
                    // True only when newly fetched values were activated; false means the active
                    // values did not change.
                    boolean updated = task.getResult();
                    Log.d(TAG, "Config params updated: " + updated);
                } else {
                    Log.d(TAG, "Remote config fetch failed " + Objects.requireNonNull(task.getException()).getMessage());
                }

                // Read after success and failure alike; on failure these are the last activated
                // values, or else the library defaults of false and an empty string.
                final boolean forceUpdate = remoteConfig.getBoolean("force_update");
                final String currentVersion = remoteConfig.getString("current_version");

                // Checagem da versao
                try {
                    PackageManager manager = getPackageManager();
                    PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
                    // The long version code is what "current_version" is compared against;
                    // versionName is only logged.
                    long currentAppVersionCode = info.getLongVersionCode();
                    String currentAppVersionName = info.versionName;

                    // "current_version" must parse as a whole number; an empty or non-numeric
                    // value throws NumberFormatException, which the catch below logs before
                    // finishing.
                    // Example: "42" against version code 41 shows the update prompt.
                    if (Long.parseLong(currentVersion) > currentAppVersionCode) {
                        // force_update false offers a choice in a dialog; true opens the store
                        // link without asking.
                        if (!forceUpdate) {

                            AlertDialog.Builder builder = new AlertDialog.Builder(ActivityUpdate.this);
                            builder.setTitle(getString(R.string.new_update));
                            builder.setMessage(getString(R.string.new_update_message));
                            builder.setCancelable(false);

                            builder.setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    Log.d(TAG, "Not forcing update ");
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.url_playstore)));
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                    startActivity(intent);
                                    finish();
                                }
                            });
                            builder.setNegativeButton(getString(R.string.not_now), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    finish();
                                }
                            });
                            // The dialog is not cancelable, so one of its two buttons must be
                            // pressed, and both finish the activity.
                            builder.create().show();

                        } else {

                            Log.d(TAG, "Force update ");
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.url_playstore)));
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            finish();
                        }
                    } else {
                        // The remote version is not newer, for example "41" against version code
                        // 41, so there is nothing to offer and the activity closes.
                        finish();
                    }

                    // These logs run only when nothing above threw, and they run after finish has
                    // already been requested.
                    Log.d(TAG, "Current version " + currentVersion);
                    Log.d(TAG, "force_update " + forceUpdate);
                    Log.d(TAG, "currentAppVersionCode " + currentAppVersionCode);
                    Log.d(TAG, "currentAppVersionName " + currentAppVersionName);

                } catch (PackageManager.NameNotFoundException | NumberFormatException e) {
                    Log.e(TAG, Log.getStackTraceString(e));
                    finish();
                }
            }
        });
        fetch.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // The completion listener above runs on a failure too, and it shows the prompt or
                // finishes the activity.
                Log.d(TAG, "onFailure" + e.getLocalizedMessage());
                Log.getStackTraceString(e);
            }
        });
    }

    public void initFirebase() {
        Log.d(TAG, "Init firebase");
        remoteConfig = FirebaseRemoteConfig.getInstance();
        // 43200 seconds is 12 hours; fetches inside that window are served from the cached values.
        FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(43200L).build();

        remoteConfig.setConfigSettingsAsync(settings);
        fetchRemoteConfig();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No layout is set; the activity exists to run the fetch and then finish.
        initFirebase();
    }


}
