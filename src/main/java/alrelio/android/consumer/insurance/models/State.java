/*
 * Holds a state's name and id. toString returns the name, so a list or adapter that shows objects
 * through toString displays just the name.
 */
package alrelio.android.consumer.insurance.models;

/**
 * A state of the consumer's country.
 */
public class State {
    private String State;
    private int StateID;

    public String getState() {
        return State;
    }

    public int getStateID() {
        return StateID;
    }

    public State(String state, int stateID) {
        this.State = state;
        this.StateID = stateID;
    }

    @Override
    public String toString() {
        return State;
    }
}
