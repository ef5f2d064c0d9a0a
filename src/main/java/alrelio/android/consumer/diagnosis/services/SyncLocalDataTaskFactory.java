/*
 * Builds a new DiagnosisResultSyncer from the API source, disposable store, listener and context
 * on every call; no instance is cached or shared.
 */
package alrelio.android.consumer.diagnosis.services;

import android.content.Context;

import alrelio.android.consumer.base.mvp.BaseCallback;
import alrelio.android.consumer.base.repository.BaseRepository;
import alrelio.android.consumer.data.source.ApiDataSource;

public final class SyncLocalDataTaskFactory {
    public static DiagnosisResultSyncer create(ApiDataSource apiService, BaseRepository disposables, BaseCallback listener, Context context) {
        return new DiagnosisResultSyncer(apiService, disposables, listener, context);
    }
}
