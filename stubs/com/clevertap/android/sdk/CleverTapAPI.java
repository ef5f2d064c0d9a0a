// Stand-in for the CleverTap analytics SDK (not served here): keeps what it is given in memory.
package com.clevertap.android.sdk;

import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class CleverTapAPI {
    public enum LogLevel { OFF }

    private static CleverTapAPI instance;
    private static LogLevel debugLevel;
    /**
     * A random ID per instance, not the SDK's per-device ID.
     */
    private final String attributionId = UUID.randomUUID().toString();
    private final List<Map<String, Object>> events = new ArrayList<>();
    private Map<String, Object> profile;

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

    /**
     * The SDK sends events to its servers; this stub only keeps each in memory, named under
     * evtName.
     */
    public void pushEvent(String eventName, Map<String, Object> properties) {
        Map<String, Object> event = new HashMap<>(properties);
        event.put("evtName", eventName);
        events.add(event);
    }

    /** The events pushed so far, oldest first. */
    public List<Map<String, Object>> getEvents() {
        return events;
    }

    public void onUserLogin(Map<String, Object> profile) {
        this.profile = new HashMap<>(profile);
    }
}
