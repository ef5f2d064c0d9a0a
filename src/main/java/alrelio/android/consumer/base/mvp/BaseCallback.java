package alrelio.android.consumer.base.mvp;

/**
 * What a presenter may ask of the screen (or worker) it reports to.
 */
public interface BaseCallback {
    default void showProgress() {
    }

    default void hideProgress() {
    }

    default void showMessage(String message, boolean isError) {
    }

    /**
     * The server refused the access token. Signing in is not part of this app, so by default
     * nothing follows.
     */
    default void handleSessionExpired() {
    }
}
