package alrelio.android.consumer.insurance.models;

/**
 * A state of the consumer's country, as the payment of a plan asks for it.
 */
public class State {
    private int StateCode;
    private String StateName;

    public int getStateCode() {
        return StateCode;
    }

    @Override
    public String toString() {
        return StateName;
    }
}
