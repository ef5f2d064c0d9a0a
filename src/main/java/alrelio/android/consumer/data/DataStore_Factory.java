/*
 * Each get on the returned Provider builds a fresh DataStore from the context provider's value.
 */
package alrelio.android.consumer.data;

import android.content.Context;

import javax.inject.Provider;

public final class DataStore_Factory {
    public static Provider<DataStore> create(Provider<Context> context) {
        return () -> new DataStore(context.get());
    }
}
