package alrelio.android.consumer.data.models;

import java.util.ArrayList;

import alrelio.android.consumer.insurance.models.State;

/**
 * What a plan payment in a country needs to know of the consumer's location: the state (one of
 * these) and the zip code.
 */
public class RequiredPaymentParams {
    private ArrayList<State> States;

    public ArrayList<State> getStates() {
        return States;
    }
}
