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

    default void showLoader() {
    }

    default void hideLoader() {
    }

    /**
     * The server refused the stored access token.
     */
    default void sessionExpired() {
    }

    /**
     * The server refused the access token. Signing in is not part of this app, so by default
     * nothing follows.
     */
    default void handleSessionExpired() {
    }

    /**
     * An error to show; with finish set the screen closes after it.
     */
    default void showError(String message, boolean finish) {
    }

    default void dismissLoading() {
    }

    default void hideDialog() {
    }

    default void showLoadingView() {
    }

    default void hideLoadingView() {
    }
}
