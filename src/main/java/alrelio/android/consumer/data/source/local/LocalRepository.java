package alrelio.android.consumer.data.source.local;

import android.content.Context;

import alrelio.android.consumer.base.repository.BaseRepository;

/**
 * What the app keeps on the device between runs.
 */
public class LocalRepository {
    private final Context context;
    private final BaseRepository baseRepository;

    public LocalRepository(Context context, BaseRepository baseRepository) {
        this.context = context;
        this.baseRepository = baseRepository;
    }
}
