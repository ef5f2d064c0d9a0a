package alrelio.android.consumer.common;

import alrelio.android.consumer.base.mvp.BaseCallback;

/**
 * Shows the progress of a screen's work on the screen.
 */
public class ProgressDisplay {
    private final BaseCallback view;

    public ProgressDisplay(BaseCallback view) {
        this.view = view;
    }

    public void show() {
        view.showProgress();
    }
}
