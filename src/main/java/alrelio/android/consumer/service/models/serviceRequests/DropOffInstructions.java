/*
 * Parcelable drop-off guide made of a title and an ordered list of steps, each step a
 * ClaimIntroduction with an image and text.
 */
package alrelio.android.consumer.service.models.serviceRequests;

import android.os.Parcelable;

import java.util.ArrayList;

import alrelio.android.consumer.data.models.JsonParcelable;
import alrelio.android.consumer.service.models.claimFulfilment.ClaimIntroduction;

/**
 * The steps of a drop-off, with their title.
 */
public class DropOffInstructions extends JsonParcelable {
    public static final Parcelable.Creator<DropOffInstructions> CREATOR = new JsonParcelable.Creator<>(DropOffInstructions.class);

    /**
     * The ArrayList keeps the steps in the order received. getInstructions returns the list
     * itself, or null if it is absent.
     */
    private ArrayList<ClaimIntroduction> Instructions;
    private String InstructionTitle;

    public ArrayList<ClaimIntroduction> getInstructions() {
        return Instructions;
    }

    public String getInstructionTitle() {
        return InstructionTitle;
    }
}
