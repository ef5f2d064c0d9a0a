package alrelio.android.consumer.service.models.claimFulfilment;

import android.os.Parcelable;

import alrelio.android.consumer.data.models.JsonParcelable;

/**
 * One step of an introduction or instruction: an image and its text.
 */
public class ClaimIntroduction extends JsonParcelable {
    public static final Parcelable.Creator<ClaimIntroduction> CREATOR = new JsonParcelable.Creator<>(ClaimIntroduction.class);

    private String Image;
    private String Text;

    public String getImage() {
        return Image;
    }

    public String getText() {
        return Text;
    }
}
