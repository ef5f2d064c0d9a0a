/*
 * Gives outside code package-level write access to MyDevicesActivity's three service fields, one
 * static setter each. All three must be set before onResume runs, because it reads dataStore,
 * dataSource and repository.
 */
package alrelio.android.consumer.ownership.mydevices;

import alrelio.android.consumer.base.repository.BaseRepository;
import alrelio.android.consumer.data.DataStore;
import alrelio.android.consumer.data.source.ApiDataSource;

public final class MyDevicesInjector {
    public static void setDataSource(MyDevicesActivity myDevicesActivity, ApiDataSource dataSource) {
        myDevicesActivity.dataSource = dataSource;
    }

    public static void setRepository(MyDevicesActivity myDevicesActivity, BaseRepository repository) {
        myDevicesActivity.repository = repository;
    }

    public static void setDataStore(MyDevicesActivity myDevicesActivity, DataStore dataStore) {
        myDevicesActivity.dataStore = dataStore;
    }
}
