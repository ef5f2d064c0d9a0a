package alrelio.android.consumer.common.analytics;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.clevertap.android.sdk.CleverTapAPI;

import java.util.HashMap;
import java.util.Map;

import alrelio.android.consumer.data.models.Consumer;

/**
 * Hands the app's events on to CleverTap.
 */
public class AnalyticsTracker {
    private final CleverTapAPI cleverTap;

    public AnalyticsTracker(Context context) {
        cleverTap = CleverTapAPI.getDefaultInstance(context);
    }

    /**
     * A click on a view of a screen: the screen, the view's text (or its id name) and the
     * screen's attributes.
     */
    public void trackClick(View view, String screenName, Map<String, Object> attributes) {
        HashMap<String, Object> properties = new HashMap<>();
        if (attributes != null) properties.putAll(attributes);
        properties.put("Screen", screenName);
        properties.put("Button", view instanceof TextView ? ((TextView) view).getText().toString()
                : view.getId() != View.NO_ID ? view.getResources().getResourceEntryName(view.getId()) : "");
        cleverTap.pushEvent("Click", properties);
    }

    /**
     * An event with its properties, over the properties the caller gives every event.
     */
    public void track(Map<String, ?> properties, String eventName, Map<String, ?> defaultProperties) {
        HashMap<String, Object> event = new HashMap<>();
        if (defaultProperties != null) event.putAll(defaultProperties);
        if (properties != null) event.putAll(properties);
        cleverTap.pushEvent(eventName, event);
    }

    public void track(HashMap<String, Object> properties, String eventName) {
        track(properties, eventName, null);
    }

    /**
     * The consumer the following events are of.
     */
    public void identify(Consumer consumer) {
        HashMap<String, Object> profile = new HashMap<>();
        profile.put("Identity", consumer.getConsumerID());
        profile.put("Name", consumer.getName());
        profile.put("Email", consumer.getEmailID());
        profile.put("Phone", consumer.getMobileNo());
        cleverTap.onUserLogin(profile);
    }

    /**
     * A named event with its parameters and, when given, the screen's attributes.
     */
    public void logEvent(HashMap<String, Object> params, String eventName, Map<String, Object> attributes) {
        HashMap<String, Object> properties = new HashMap<>(params);
        if (attributes != null) properties.putAll(attributes);
        cleverTap.pushEvent(eventName, properties);
    }
}
