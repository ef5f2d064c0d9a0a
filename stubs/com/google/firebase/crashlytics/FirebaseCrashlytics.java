// Stand-in for Firebase Crashlytics (not served here): keeps the user id, keys and recorded
// exceptions in memory.
package com.google.firebase.crashlytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FirebaseCrashlytics {
    private static final FirebaseCrashlytics instance = new FirebaseCrashlytics();
    private final Map<String, String> keys = new HashMap<>();
    private final List<Throwable> exceptions = new ArrayList<>();
    private boolean enabled;
    private String userId;

    public static FirebaseCrashlytics getInstance() {
        return instance;
    }

    public void setCrashlyticsCollectionEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setUserId(String id) {
        userId = id;
    }

    public void setCustomKey(String key, String value) {
        keys.put(key, value);
    }

    /**
     * Keeps the throwable in memory only; the real Crashlytics sends it to Firebase as a non-fatal
     * report.
     */
    public void recordException(Throwable throwable) {
        exceptions.add(throwable);
    }
}
