package alrelio.android.consumer.util.dialog;

/**
 * What a dialog's buttons do.
 */
public class DialogActions {
    public interface DialogListener {
        void onPrimaryButtonClick(Object data);

        void onSecondaryButtonClick(Object data);
    }
}
