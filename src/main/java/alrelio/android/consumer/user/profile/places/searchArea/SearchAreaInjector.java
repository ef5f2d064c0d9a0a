/*
 * Sets a SearchAreaActivity's data source and repository from outside it. Each setter writes one
 * field directly with no check, so a null is stored as given.
 */
package alrelio.android.consumer.user.profile.places.searchArea;

import alrelio.android.consumer.base.repository.BaseRepository;
import alrelio.android.consumer.data.source.ApiDataSource;

public final class SearchAreaInjector {
    public static void setDataSource(SearchAreaActivity searchAreaActivity, ApiDataSource dataSource) {
        searchAreaActivity.dataSource = dataSource;
    }

    public static void setRepository(SearchAreaActivity searchAreaActivity, BaseRepository repository) {
        searchAreaActivity.repository = repository;
    }
}
