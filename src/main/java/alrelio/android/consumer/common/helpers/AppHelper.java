/*
 * Holds a Context handed in at construction and exposes nothing else.
 */
package alrelio.android.consumer.common.helpers;

import android.content.Context;

public class AppHelper {
    private final Context context;

    public AppHelper(Context context) {
        this.context = context;
    }
}
