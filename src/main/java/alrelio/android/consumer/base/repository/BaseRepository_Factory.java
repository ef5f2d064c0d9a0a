/*
 * Each get on the returned provider makes a new BaseRepository.
 */
package alrelio.android.consumer.base.repository;

import javax.inject.Provider;

public final class BaseRepository_Factory {
    public static Provider<BaseRepository> create() {
        return BaseRepository::new;
    }
}
