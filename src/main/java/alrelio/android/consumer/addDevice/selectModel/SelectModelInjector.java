/*
 * Writes SelectModelActivity's package-private fields from the same package, so
 * ActivityComponentImpl can set them without public setters on the activity.
 */
package alrelio.android.consumer.addDevice.selectModel;

import alrelio.android.consumer.base.repository.BaseRepository;
import alrelio.android.consumer.data.source.ApiDataSource;

public final class SelectModelInjector {
    public static void setDataSource(SelectModelActivity selectModelActivity, ApiDataSource dataSource) {
        selectModelActivity.dataSource = dataSource;
    }

    public static void setRepository(SelectModelActivity selectModelActivity, BaseRepository repository) {
        selectModelActivity.repository = repository;
    }
}
