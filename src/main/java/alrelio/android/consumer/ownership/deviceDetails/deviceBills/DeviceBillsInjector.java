/*
 * Sets the bills page's data source and repository straight into its package-visible fields, so
 * the page can request bills through one and register the request with the other.
 */
package alrelio.android.consumer.ownership.deviceDetails.deviceBills;

import alrelio.android.consumer.base.repository.BaseRepository;
import alrelio.android.consumer.data.source.ApiDataSource;

public final class DeviceBillsInjector {
    public static void setDataSource(DeviceBillsFragment deviceBillsFragment, ApiDataSource dataSource) {
        deviceBillsFragment.dataSource = dataSource;
    }

    public static void setRepository(DeviceBillsFragment deviceBillsFragment, BaseRepository repository) {
        deviceBillsFragment.repository = repository;
    }
}
