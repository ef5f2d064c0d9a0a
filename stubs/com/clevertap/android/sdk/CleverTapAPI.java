// Stand-in for the CleverTap analytics SDK (not served here): keeps what it is given in memory.
package com.clevertap.android.sdk;

import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.content.Context;

import java.util.UUID;

public class CleverTapAPI {
    public enum LogLevel { OFF }

    private static CleverTapAPI instance;
    private static LogLevel debugLevel;
    private final String attributionId = UUID.randomUUID().toString();

    public static void setDebugLevel(LogLevel level) {
        debugLevel = level;
    }

    public static synchronized CleverTapAPI getDefaultInstance(Context context) {
        if (instance == null) instance = new CleverTapAPI();
        return instance;
    }

    public static void createNotificationChannelGroup(Context context, String groupId, String groupName) {
        context.getSystemService(NotificationManager.class)
                .createNotificationChannelGroup(new NotificationChannelGroup(groupId, groupName));
    }

    public String getCleverTapAttributionIdentifier() {
        return attributionId;
    }
}
