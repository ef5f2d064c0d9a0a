// Stand-in for the CleverTap analytics SDK (not served here): session tracking is not rebuilt.
package com.clevertap.android.sdk;

import android.app.Application;

public class ActivityLifecycleCallback {
    public static synchronized void register(Application application) {
    }
}
