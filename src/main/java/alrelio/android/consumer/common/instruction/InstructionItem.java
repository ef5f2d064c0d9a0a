/*
 * Holds one instruction step, an image reference and its text, and travels in intents as a
 * Parcelable through JsonParcelable's creator built for this class. Only the text can be read back
 * out.
 */
package alrelio.android.consumer.common.instruction;

import android.os.Parcelable;

import alrelio.android.consumer.data.models.JsonParcelable;

/**
 * One step of instructions: an image and its text.
 */
public class InstructionItem extends JsonParcelable {
    public static final Parcelable.Creator<InstructionItem> CREATOR = new JsonParcelable.Creator<>(InstructionItem.class);

    private final String image;
    private final String text;

    public InstructionItem(String image, String text) {
        this.image = image;
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
