/*
 * Builds a DiagnosisHistoryPresenter by passing the four collaborators to its constructor in the
 * same order they arrive.
 */
package alrelio.android.consumer.diagnosis;

import android.content.Context;

import alrelio.android.consumer.base.mvp.BaseCallback;
import alrelio.android.consumer.base.repository.BaseRepository;
import alrelio.android.consumer.data.source.ApiDataSource;

public final class DiagnosisHistoryPresenter_Factory {
    public static DiagnosisHistoryPresenter create(ApiDataSource apiDataSource, BaseRepository repository, BaseCallback view, Context context) {
        return new DiagnosisHistoryPresenter(apiDataSource, repository, view, context);
    }
}
