package alrelio.android.consumer.common;

import android.content.Intent;

/**
 * Receives the results that a screen's activity receives.
 */
public interface ActivityCallback {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
