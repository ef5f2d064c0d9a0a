package alrelio.android.consumer.insurance;

import java.util.HashMap;

/**
 * Told when a piece of background work (named by its tag) is done, with what it produced.
 */
public interface InsuranceHandler {
    void restWorkHandle(String taskTag, HashMap<String, Object> taskBundle);
}
