package alrelio.android.consumer.upgrade.chooseVarient.model;

import java.io.Serializable;

/**
 * A device variant the consumer can upgrade to.
 */
public class Variant implements Serializable {
    private int VariantID;
    private String VariantName;

    public int getVariantID() {
        return VariantID;
    }

    public String getVariantName() {
        return VariantName;
    }
}
