/*
 * Holds one form field's description as plain mutable state: a key, its current value, the label
 * and placeholder shown, a kind, and whether it can be edited or must be filled. It also keeps the
 * message for a failed check, the field's place in the order and its allowed lengths. Nothing here
 * checks or sorts fields; callers read and write each property through its getter and setter.
 */
package alrelio.android.consumer.ownership.models;

/**
 * One field of a device or address form: its key, value, label, kind and rules.
 */
public class DeviceDetailField {
    private String field;
    private String value;
    private String displayText;
    private String placeHolderText;
    private String type;
    /**
     * Both flags stay false until set.
     */
    private boolean editable;
    private boolean mandatory;
    private String validationErrorMsg;
    /**
     * Position among the fields; stays 0 until set.
     */
    private int displayOrder;
    /**
     * Stored and returned as the same array reference, not a copy, so a change made through one
     * holder shows through the other; null until set.
     */
    private int[] validLength;

    public String getField() {
        return field;
    }

    public void setField(String field) {
        this.field = field;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getDisplayText() {
        return displayText;
    }

    public void setDisplayText(String displayText) {
        this.displayText = displayText;
    }

    public String getPlaceHolderText() {
        return placeHolderText;
    }

    public void setPlaceHolderText(String placeHolderText) {
        this.placeHolderText = placeHolderText;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean getEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public boolean isMandatory() {
        return mandatory;
    }

    public void setMandatory(boolean mandatory) {
        this.mandatory = mandatory;
    }

    public String getValidationErrorMsg() {
        return validationErrorMsg;
    }

    public void setValidationErrorMsg(String validationErrorMsg) {
        this.validationErrorMsg = validationErrorMsg;
    }

    public int getDisplayOrder() {
        return displayOrder;
    }

    public void setDisplayOrder(int displayOrder) {
        this.displayOrder = displayOrder;
    }

    public int[] getValidLength() {
        return validLength;
    }

    public void setValidLength(int[] validLength) {
        this.validLength = validLength;
    }
}
