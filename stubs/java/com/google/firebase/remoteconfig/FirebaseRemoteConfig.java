package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Stand-in for Firebase Remote Config (not served here). The server is a properties file that the
 * run or the test names in the system property "firebase.remoteconfig.file": fetchAndActivate reads
 * it, and fails when it is not named or cannot be read. Until a fetch succeeds, every value is its
 * type's default.
 */
public class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();
    private Properties values = new Properties();

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    /**
     * Settings, such as the fetch interval, are ignored; every fetchAndActivate reads the file
     * anew.
     */
    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        return new Task<>(null, null);
    }

    public Task<Boolean> fetchAndActivate() {
        String file = System.getProperty("firebase.remoteconfig.file");
        if (file == null) {
            return new Task<>(null, new IOException("no remote config server"));
        }
        Properties fetched = new Properties();
        try (InputStream in = new FileInputStream(file)) {
            fetched.load(in);
        } catch (IOException e) {
            return new Task<>(null, e);
        }
        boolean changed = !fetched.equals(values);
        values = fetched;
        return new Task<>(changed, null);
    }

    public boolean getBoolean(String key) {
        return Boolean.parseBoolean(values.getProperty(key, "false"));
    }

    public String getString(String key) {
        return values.getProperty(key, "");
    }
}
