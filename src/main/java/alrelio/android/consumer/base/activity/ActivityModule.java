package alrelio.android.consumer.base.activity;

import alrelio.android.consumer.base.mvp.BaseCallback;

/**
 * The screen or worker that the presenters of a component report to.
 */
public class ActivityModule {
    private final BaseCallback callback;

    public ActivityModule(BaseCallback callback) {
        this.callback = callback;
    }

    public BaseCallback provideCallback() {
        return callback;
    }
}
