package alrelio.android.consumer.util;

import java.util.ArrayList;

import alrelio.android.consumer.diagnosis.tradeIn.models.TradeInRequest;

/**
 * What a trade-in asks of the diagnosis.
 */
public class TradeInUtil {

    /**
     * The tests a trade-in diagnosis runs: the ones chosen for it (the request names none of its
     * own).
     */
    public static ArrayList<String> getSelectedDiagnosis(TradeInRequest tradeInRequest, ArrayList<String> selectedDiagnosis) {
        return selectedDiagnosis;
    }
}
