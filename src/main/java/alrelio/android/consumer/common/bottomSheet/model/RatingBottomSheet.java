package alrelio.android.consumer.common.bottomSheet.model;

/**
 * A question sheet in the words of its callers: the request code is the sheet's id, the
 * description its message, "yes" (or the single button's text) the primary button and "not
 * really" the secondary one.
 */
public class RatingBottomSheet extends BottomSheetModel {

    public void setRequestCode(int requestCode) {
        setId(requestCode);
    }

    public void setDescription(String description) {
        setMessage(description);
    }

    public void setYes(String yes) {
        setPrimaryButtonText(yes);
    }

    public void setNotReally(String notReally) {
        setSecondaryButtonText(notReally);
    }

    public void setButtonText(String buttonText) {
        setPrimaryButtonText(buttonText);
    }
}
