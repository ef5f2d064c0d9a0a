package alrelio.android.consumer.android.fcm;

import alrelio.android.consumer.data.DataStore;

/**
 * Sets the messaging service's data store straight into its field.
 */
public final class MessagingServiceInjector {
    public static void injectDataStore(MyFirebaseMessagingService instance, DataStore dataStore) {
        instance.dataStore = dataStore;
    }
}
