package alrelio.android.consumer.util.dialog;

/**
 * What a dialog or bottom sheet reports back.
 */
public class DialogActions {

    /**
     * A click on the sheet's primary or secondary button; the tag is the sheet's id.
     */
    public interface DialogListener {
        void onPrimaryButtonClick(Object tag);

        void onSecondaryButtonClick(Object tag);
    }
}
