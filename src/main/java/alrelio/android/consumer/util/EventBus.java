/*
 * Keeps, for each event name, one action per owner in a static map. subscribe replaces an owner's
 * earlier action for the same event. unsubscribe removes the owner from one event or from every
 * event. post copies the actions under the class lock and runs them outside it, in no set order,
 * so an action may subscribe or unsubscribe while posting. Any exception from an action is
 * rethrown wrapped in RuntimeException, and the remaining actions then do not run.
 */
package alrelio.android.consumer.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.functions.Consumer;

/**
 * App-wide named events: each subscriber's action runs when its event is posted.
 */
public class EventBus {
    private static final Map<String, Map<Object, Consumer<Object>>> subscribers = new HashMap<>();

    public static synchronized void subscribe(String event, Object owner, Consumer<Object> action) {
        Map<Object, Consumer<Object>> actions = subscribers.get(event);
        if (actions == null) subscribers.put(event, actions = new HashMap<>());
        actions.put(owner, action);
    }

    public static synchronized void unsubscribe(Object owner) {
        for (Map<Object, Consumer<Object>> actions : subscribers.values()) actions.remove(owner);
    }

    public static synchronized void unsubscribe(String event, Object owner) {
        Map<Object, Consumer<Object>> actions = subscribers.get(event);
        if (actions != null) actions.remove(owner);
    }

    public static void post(String event, Object data) {
        List<Consumer<Object>> actions;
        synchronized (EventBus.class) {
            Map<Object, Consumer<Object>> owners = subscribers.get(event);
            actions = owners == null ? new ArrayList<>() : new ArrayList<>(owners.values());
        }
        for (Consumer<Object> action : actions) {
            try {
                action.accept(data);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }
}
