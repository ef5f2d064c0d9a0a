/*
 * Wraps presenter construction in a Provider: each get() pulls fresh values from the four
 * providers and builds a new DiagnosisPresenter, so nothing is built until asked.
 */
package alrelio.android.consumer.diagnosis;

import android.content.Context;

import javax.inject.Provider;

import alrelio.android.consumer.base.mvp.BaseCallback;
import alrelio.android.consumer.base.repository.BaseRepository;
import alrelio.android.consumer.data.source.ApiDataSource;

/**
 * Makes the presenter that posts a diagnosis run's results.
 */
public final class DiagnosisModule {
    public static Provider<DiagnosisPresenter> create(Provider<ApiDataSource> apiDataSource, Provider<BaseRepository> repository,
                                                      Provider<BaseCallback> view, Provider<Context> context) {
        return () -> new DiagnosisPresenter(apiDataSource.get(), repository.get(), view.get(), context.get());
    }
}
