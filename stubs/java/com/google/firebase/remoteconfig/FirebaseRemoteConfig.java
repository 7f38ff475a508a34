/*
 * Stand-in for Firebase Remote Config (com.google.firebase:firebase-config), which the Maven
 * registry does not serve. Only the members the app calls. There is no server: a fetch reads the
 * values its setting gives, a properties file (system property "firebase.remoteconfig.values", or
 * remoteconfig/values.properties beside the stand-in server's hosts setting, stubs/server), and
 * activates them. A key the fetched values lack reads as its in-app default.
 */
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public final class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig instance;
    private final Map<String, Object> defaults = new HashMap<>();
    private final Map<String, String> activated = new HashMap<>();

    private FirebaseRemoteConfig() {
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public Task<Void> setDefaultsAsync(Map<String, Object> defaults) {
        synchronized (this.defaults) {
            this.defaults.putAll(defaults);
        }
        return Tasks.forResult(null);
    }

    private static File settingFile() {
        String named = System.getProperty("firebase.remoteconfig.values");
        if (named != null) {
            return new File(named);
        }
        String hosts = System.getProperty("jdk.net.hosts.file");
        File dir = hosts != null ? new File(hosts).getAbsoluteFile().getParentFile() : new File("stubs/server");
        return new File(dir, "remoteconfig/values.properties");
    }

    /**
     * Fetches the values of the setting and activates them; true when they differ from the ones
     * active before. Fails when the setting cannot be read.
     */
    public Task<Boolean> fetchAndActivate() {
        Properties fetched = new Properties();
        try (InputStream in = new FileInputStream(settingFile())) {
            fetched.load(in);
        } catch (Exception e) {
            return Tasks.forException(e);
        }
        Map<String, String> values = new HashMap<>();
        for (String key : fetched.stringPropertyNames()) {
            values.put(key, fetched.getProperty(key));
        }
        synchronized (defaults) {
            boolean changed = !values.equals(activated);
            activated.clear();
            activated.putAll(values);
            return Tasks.forResult(changed);
        }
    }

    /** The activated value for the key as text, else its default, else "". */
    public String getString(String key) {
        synchronized (defaults) {
            if (activated.containsKey(key)) {
                return activated.get(key);
            }
            Object value = defaults.get(key);
            return value == null ? "" : String.valueOf(value);
        }
    }
}
