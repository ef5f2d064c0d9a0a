/*
 * Assigns the data store straight into the app's field; CoreComponentImpl calls this from
 * inject(AlrelioApp).
 */
package alrelio.android.consumer.android;

import alrelio.android.consumer.data.DataStore;

public final class AlrelioApp_MembersInjector {
    public static void injectConsumerPreferences(AlrelioApp instance, DataStore consumerPreferences) {
        instance.consumerPreferences = consumerPreferences;
    }
}
