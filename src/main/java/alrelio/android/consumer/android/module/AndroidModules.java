package alrelio.android.consumer.android.module;

import java.util.LinkedHashMap;

import alrelio.android.consumer.diagnosis.DiagnosisContracts;
import alrelio.android.consumer.diagnosis.models.DiagnosisFeature;

/**
 * What the checks of one diagnosis run are made from: the run's features by id, and the view they
 * report to (the diagnosis screen or the background worker).
 */
public class AndroidModules {
    private final LinkedHashMap<Integer, DiagnosisFeature> featureMap;
    private final DiagnosisContracts.DiagnosisView view;

    public AndroidModules(LinkedHashMap<Integer, DiagnosisFeature> featureMap, DiagnosisContracts.DiagnosisView view) {
        this.featureMap = featureMap;
        this.view = view;
    }

    public DiagnosisFeature getFeature(int id) {
        return featureMap.get(id);
    }

    public DiagnosisContracts.DiagnosisView getView() {
        return view;
    }
}
