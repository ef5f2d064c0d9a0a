package alrelio.android.consumer.insurance.planPurchase;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;

import alrelio.android.consumer.R;
import alrelio.android.consumer.data.models.RequiredPaymentParams;
import alrelio.android.consumer.insurance.models.State;

/**
 * Asks the state (one of the country's, when it has any) and the zip code that a plan payment
 * needs, and hands them to the screen that hosts the payment.
 */
public class SelectLocationFragment extends DialogFragment {
    /**
     * The hosting screen, which gets the chosen state (null for none) and zip code.
     */
    public interface Listener {
        void applyStateSelection(State state, String zipCode);
    }

    private RequiredPaymentParams requiredPaymentParams;
    /**
     * The country whose states are offered.
     */
    private int countryId;

    public void setRequiredPaymentParams(RequiredPaymentParams requiredPaymentParams) {
        this.requiredPaymentParams = requiredPaymentParams;
    }

    public void setCountryId(int countryId) {
        this.countryId = countryId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_select_location, container, false);
        ArrayList<State> states = requiredPaymentParams != null && requiredPaymentParams.getStates() != null
                ? requiredPaymentParams.getStates() : new ArrayList<>();
        Spinner spState = view.findViewById(R.id.spState);
        spState.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_spinner_dropdown_item, states));
        spState.setVisibility(states.isEmpty() ? View.GONE : View.VISIBLE);
        EditText etZipcode = view.findViewById(R.id.etZipcode);
        view.findViewById(R.id.btnContinue).setOnClickListener(button -> {
            dismiss();
            ((Listener) requireActivity()).applyStateSelection((State) spState.getSelectedItem(), etZipcode.getText().toString());
        });
        return view;
    }
}
