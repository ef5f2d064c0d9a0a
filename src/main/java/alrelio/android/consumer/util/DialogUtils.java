package alrelio.android.consumer.util;

import alrelio.android.consumer.base.activity.BaseActivity;

public class DialogUtils {

    public static void setStatusBarColor(int color, BaseActivity activity) {
        if (activity != null) activity.getWindow().setStatusBarColor(color);
    }
}
