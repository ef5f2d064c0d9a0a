/*
 * Keeps pending diagnosis and monitoring results in Hawk storage as queues: a key list for each
 * kind records save order, each result is stored as JSON under its own key, readers take the
 * oldest entry, and a dropped diagnosis moves its converted DiagnosisData into the
 * "diagnosisLocal" history. It also builds DiagnosisFeature lists from category names,
 * FeatureGroups definitions and stored config, and turns event objects into display rows by
 * reading their fields through reflection against configured names and units. Two config sources
 * are read: the "diagnosisConfig" Hawk entry and the diagnosis config inside "appConfig".
 */
package alrelio.android.consumer.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.orhanobut.hawk.Hawk;
import com.orhanobut.logger.Logger;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Flowable;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import alrelio.android.consumer.R;
import alrelio.android.consumer.data.models.Config;
import alrelio.android.consumer.diagnosis.models.DiagnosisFeature;
import alrelio.android.consumer.diagnosis.models.DiagnosisGroup;
import alrelio.android.consumer.diagnosis.models.events.BatteryEvent;
import alrelio.android.consumer.diagnosis.models.events.CPUEvent;
import alrelio.android.consumer.diagnosis.models.events.ChargingEvent;
import alrelio.android.consumer.diagnosis.models.events.DiagnosisConfigEvent;
import alrelio.android.consumer.diagnosis.models.events.DiagnosisData;
import alrelio.android.consumer.diagnosis.models.events.EventInfo;
import alrelio.android.consumer.diagnosis.models.events.GPSEvent;
import alrelio.android.consumer.diagnosis.models.events.HistoryData;
import alrelio.android.consumer.diagnosis.models.events.NetworkEvent;
import alrelio.android.consumer.diagnosis.models.events.PhoneEvent;
import alrelio.android.consumer.diagnosis.models.events.SensorDataEvent;
import alrelio.android.consumer.diagnosis.models.events.StatusEvent;
import alrelio.android.consumer.diagnosis.models.events.StorageEvent;
import alrelio.android.consumer.diagnosis.models.events.ValueEvent;
import alrelio.android.consumer.diagnosis.models.events.WifiEvent;
import alrelio.android.consumer.webservice.WebserviceBuilderUtils;

/**
 * Utils for diagnosis features and data
 */

public class DiagnosisUtils {

    /**
     * Saves the diagnosis result in shared prefs, keyed by its created date
     */
    public static void savePendingResults(HashMap<String, Object> params,
                                            String createdData) {

        // The bare createdData is the key; savePendingUserEvents prefixes its keys with
        // "monitoring", so a diagnosis and a monitoring entry of the same date stay apart.
        Logger.d("saveDiagnosisResultsLocally");
        // The anonymous TypeToken subclass keeps the generic HashMap<String, Object> type at
        // runtime, so gson.toJson serializes params against that declared map type.
        Type type = new TypeToken<HashMap<String, Object>>() {
        }.getType();

        // The builder gets the base settings and then the extra settings from
        // WebserviceBuilderUtils. saveConvertedDiagnosisResult, getConvertedDiagnosisData and
        // deleteDiagnosisData build their Gson in the same way, so JSON written here is read back
        // with matching settings.
        GsonBuilder gsonBuilder = new GsonBuilder();

        WebserviceBuilderUtils.applyBaseGsonSettings(gsonBuilder);

        WebserviceBuilderUtils.applyExtraGsonSettings(gsonBuilder);

        Gson gson = gsonBuilder.create();
        // Keys are appended in save order, so index 0 is always the oldest result; readers and
        // deleters take index 0. Saving the same createdData twice adds a duplicate key and
        // replaces the params passed to Hawk.put under it.
        List<String> resultKeys;

        Logger.d("CreatedDate : " + gson.toJson(createdData));
        Logger.d("Params : " + gson.toJson(params, type));

        // get list of all result keys
        resultKeys = Hawk.get(
                "diagnosisResultKeys",
                new ArrayList<String>());

        // add current keys to list
        resultKeys.add(createdData);

        // save the updated list of all keys (including current key) to local storage
        Hawk.put("diagnosisResultKeys",
                resultKeys);

        // save the params with key
        Hawk.put(createdData,
                gson.toJson(params, type));

        // The raw params are stored first. This second call stores a display model under
        // createdData + "converted" and leaves the key list unchanged, so that entry lives and
        // dies with the list entry for createdData.
        saveConvertedDiagnosisResult(params,
                createdData);

        // Logs what Hawk now returns for createdData, which is the JSON string just put, not the
        // params map.
        Logger.d((Object)
                Hawk.get(createdData));

        Logger.d("Result Keys : " + gson.toJson(resultKeys));
    }

    /**
     * Converts params through buildDiagnosisData and stores the JSON under createdData +
     * "converted". For example, a createdData of "D" gives the key "Dconverted". If no "appConfig"
     * is stored, buildDiagnosisData returns an empty DiagnosisData, and that empty model is still
     * saved.
     */
    private static void saveConvertedDiagnosisResult(HashMap<String, Object> params,
                                                     String createdData) {

        GsonBuilder gsonBuilder = new GsonBuilder();

        WebserviceBuilderUtils.applyBaseGsonSettings(gsonBuilder);

        WebserviceBuilderUtils.applyExtraGsonSettings(gsonBuilder);

        Gson gson = gsonBuilder.create();

        // save the converted model for this diagnosis for display in UI
        Hawk.put(createdData + "converted",
                gson.toJson(buildDiagnosisData(params)));
    }

    /**
     * Save the latest monitoring data in shared prefs, keyed by "monitoring" and its created date
     */
    public static void savePendingUserEvents(HashMap<String, Object> params,
                                          String createdData) {

        Logger.d("saveMonitoringDataLocally");
        Type type = new TypeToken<HashMap<String, Object>>() {
        }.getType();

        // Uses a plain Gson without the WebserviceBuilderUtils settings, so monitoring payloads
        // are serialized with default Gson behaviour, unlike diagnosis payloads.
        Gson gson = new Gson();
        // Unlike the diagnosis list, this list holds the full storage keys. A createdData of "D"
        // is listed as "monitoringD", and the payload is stored under "monitoringD", so readers
        // and deleters use list entries directly as Hawk keys.
        List<String> resultKeys;

        Logger.d("CreatedDate : " + gson.toJson(createdData));
        Logger.d("Params : " + gson.toJson(params, type));

        // get list of all result keys
        resultKeys = Hawk.get(
                "monitoringResultKeys",
                new ArrayList<String>());

        // add current keys to list
        resultKeys.add("monitoring" + createdData);

        // save the updated list of all keys (including current key) to local storage
        Hawk.put("monitoringResultKeys",
                resultKeys);

        // save the params with key
        Hawk.put("monitoring" + createdData,
                gson.toJson(params, type));

        Logger.d("Result Keys : " + gson.toJson(resultKeys));
    }

    /**
     * Check if some diagnosis data is saved locally or not
     *
     * @return false if some diagnosis data is saved locally, true otherwise
     */
    public static boolean isDiagnosisDataSynced() {

        Logger.d("isDiagnosisDataSynced");
        // Hawk.get returns null when "diagnosisResultKeys" was never written. "Synced" here means
        // the pending queue is empty: true for a missing or empty list, false as soon as one key
        // is listed, whether or not its payload still exists.
        List<String> resultKeys = (List<String>) Hawk.get(
                "diagnosisResultKeys");

        // if saved keys are null, then no data found
        if (resultKeys == null || resultKeys.size() == 0) {
            Logger.i("no result found");
            return true;
        } else {
            Logger.i("some result found");
            return false;
        }
    }

    /**
     * Check if some monitoring data is saved locally or not
     *
     * @return false if some monitoring data is saved locally, true otherwise
     */
    public static boolean isMonitoringDataSynced() {

        Logger.d("isMonitoringDataSynced");
        // Same test as isDiagnosisDataSynced, applied to the "monitoringResultKeys" queue that
        // savePendingUserEvents fills.
        List<String> resultKeys = (List<String>) Hawk.get(
                "monitoringResultKeys");

        // if saved keys are null, then no data found
        if (resultKeys == null || resultKeys.size() == 0) {
            Logger.i("no result found");
            return true;
        } else {
            Logger.i("some result found");
            return false;
        }
    }

    /**
     * Get the last saved diagnosis result data
     *
     * @return the earliest saved diagnosis result data
     */
    public static HashMap<String, Object> getLastSavedDiagnosisResult() {

        Logger.d("getLastSavedDiagnosisResult");
        Gson gson = new Gson();
        // Reads the first listed key, the oldest pending diagnosis. This method does not remove
        // it; callers are expected to call deleteLastDiagnosisResult once the entry has been
        // handled.
        List<String> resultKeys = (List<String>) Hawk.get(
                "diagnosisResultKeys");

        Logger.d("Result Keys : " + gson.toJson(resultKeys));
        // return result data only if keys are not null
        if (resultKeys != null && resultKeys.size() != 0) {

            try {
                String createdDate = resultKeys.get(0);
                Type type = new TypeToken<HashMap<String, Object>>() {
                }.getType();

                HashMap<String, Object> params = null;

                // If the key is listed but its payload is gone, params stays null and null is
                // returned, while the key remains in the list.
                if (Hawk.contains(createdDate)) {
                    // savePendingResults writes a JSON string, which is parsed back into a map. A
                    // value already stored as a HashMap is returned as is. Any other stored type
                    // leaves params null.
                    if (Hawk.get(createdDate) instanceof String)
                        params = gson.fromJson(
                                (String) Hawk.get(createdDate), type);
                    else if (Hawk.get(createdDate) instanceof HashMap) {
                        params = (HashMap<String, Object>) Hawk.get(createdDate);
                    }
                }

                Logger.d("CreatedDate : " + gson.toJson(createdDate));
                Logger.d("Params : " + gson.toJson(params));
                return params;
            } catch (Exception e) {
                // Any failure, such as malformed JSON, drops the oldest entry and retries. Each
                // retry shortens the key list by one, so the recursion ends with the first
                // readable entry or with null once the list is empty. Dropping also archives that
                // entry's converted model through deleteDiagnosisData.
                Logger.d(e.getLocalizedMessage());
                deleteLastDiagnosisResult();

                boolean isDataSynced = isDiagnosisDataSynced();
                if (!isDataSynced)
                    return getLastSavedDiagnosisResult();
                else
                    return null;
            }
        } else
            return null;
    }

    /**
     * Get the last saved monitoring data
     *
     * @return the earliest saved monitoring data
     */
    public static HashMap<String, Object> getLastSavedMonitoringResult() {

        Logger.d("getLastSavedMonitoringResult");
        Gson gson = new Gson();
        List<String> resultKeys;
        resultKeys = (List<String>) Hawk.get(
                "monitoringResultKeys");

        Logger.d("Result Keys : " + gson.toJson(resultKeys));
        // return result data only if keys are not null
        if (resultKeys != null && resultKeys.size() != 0) {
            try {
                // Monitoring list entries already carry the "monitoring" prefix, so the entry is
                // used unchanged as the Hawk key.
                String createdDate = resultKeys.get(0);
                Type type = new TypeToken<HashMap<String, Object>>() {
                }.getType();

                HashMap<String, Object> params = null;

                if (Hawk.contains(createdDate)) {
                    if (Hawk.get(createdDate) instanceof String)
                        params = gson.fromJson(
                                (String) Hawk.get(createdDate), type);
                    else if (Hawk.get(createdDate) instanceof HashMap) {
                        params = (HashMap<String, Object>) Hawk.get(createdDate);
                    }
                }
                Logger.d("CreatedDate : " + gson.toJson(createdDate));
                Logger.d("Params : " + gson.toJson(params));
                return params;
            } catch (Exception e) {
                // Same recovery as the diagnosis reader: the unreadable oldest entry is dropped
                // and the next one is tried until one reads or the queue is empty. Monitoring
                // entries have no converted model, so nothing is archived.
                Logger.e(e.getLocalizedMessage());
                deleteLastMonitoringResult();

                boolean isDataSynced = isMonitoringDataSynced();
                if (!isDataSynced)
                    return getLastSavedMonitoringResult();
                else
                    return null;
            }
        } else
            return null;
    }

    /**
     * Get all locally saved diagnosis results in the model class of {@link DiagnosisData} type
     *
     * @return the saved diagnosis results, latest first
     */
    public static ArrayList<DiagnosisData> getConvertedDiagnosisData() {

        // Only pending results are returned. Entries already moved to "diagnosisLocal" by
        // deleteDiagnosisData are not included.
        ArrayList<DiagnosisData> diagnosisDataList = new ArrayList<>();
        GsonBuilder gsonBuilder = new GsonBuilder();

        WebserviceBuilderUtils.applyBaseGsonSettings(gsonBuilder);

        WebserviceBuilderUtils.applyExtraGsonSettings(gsonBuilder);

        Gson gson = gsonBuilder.create();
        List<String> resultKeys = (List<String>) Hawk.get(
                "diagnosisResultKeys");

        Logger.d("Result Keys : " + gson.toJson(resultKeys));

        Type type = new TypeToken<DiagnosisData>() {
        }.getType();

        // return result data only if keys are not null
        if (resultKeys != null && resultKeys.size() != 0) {
            // Walks the keys in save order and skips any key whose converted entry is missing. The
            // converted value may be a JSON string, which is parsed, or an already stored
            // DiagnosisData object, which is added directly.
            for (String createdDate : resultKeys) {
                DiagnosisData diagnosisData;
                if (Hawk.contains(createdDate + "converted")) {
                    if (Hawk.get(createdDate + "converted") instanceof String) {
                        diagnosisData = gson.fromJson(
                                (String) Hawk.get(createdDate + "converted", null), type);
                        diagnosisDataList.add(diagnosisData);
                    } else {
                        diagnosisDataList.add(
                                Hawk.get(createdDate + "converted", null));
                    }
                    Logger.d("CreatedDate : " + gson.toJson(createdDate));
                }
            }
        }

        // Reversal turns save order into newest first. For example, keys [A, B, C] with converted
        // data for A and C give [C, A].
        Collections.reverse(diagnosisDataList);
        return diagnosisDataList;
    }

    /**
     * Delete the earliest saved result
     */
    public static void deleteLastDiagnosisResult() {
        // Removes the oldest pending diagnosis in three steps: the shortened key list is written
        // back, the raw payload is deleted, and then the converted model is archived and deleted.
        // A null or empty key list leaves storage untouched.
        Logger.d("deleteLastDiagnosisResult");
        String createdDate;
        List<String> resultKeys;

        // list of result keys
        resultKeys = (List<String>) Hawk.get(
                "diagnosisResultKeys");

        Logger.d("ResultKey : " + new Gson().toJson(resultKeys));

        // execute only if DB contains non null non zero result keys
        if (resultKeys == null) {
            return;
        } else {
            if (resultKeys.size() == 0) {
                return;
            }
        }

        // get the first saved key
        createdDate = resultKeys.get(0);

        // remove the first saved key from list
        resultKeys.remove(0);

        Logger.d("Updated ResultKey : " + new Gson().toJson(resultKeys));
        // save the remaining keys
        Hawk.put("diagnosisResultKeys",
                resultKeys);

        // remove the data saved for first key
        Hawk.delete(createdDate);

        // This must run after the key list is saved but while createdDate + "converted" still
        // exists, because deleteDiagnosisData reads that entry before removing it.
        deleteDiagnosisData(createdDate);

    }

    /**
     * Moves one converted result into the "diagnosisLocal" history. The history is read, or
     * started empty when absent, and the decoded model is inserted at index 0, so the most
     * recently archived result comes first. For example, a history of [B] becomes [A, B] when A is
     * archived.
     */
    private static void deleteDiagnosisData(String createdDate) {
        Logger.i("Deleting saved diagnosis data");
        GsonBuilder gsonBuilder = new GsonBuilder();
        Type type = new TypeToken<DiagnosisData>() {
        }.getType();

        WebserviceBuilderUtils.applyBaseGsonSettings(gsonBuilder);

        WebserviceBuilderUtils.applyExtraGsonSettings(gsonBuilder);

        Gson gson = gsonBuilder.create();

        ArrayList<DiagnosisData> savedDiagnosisData =
                (ArrayList<DiagnosisData>) Hawk.get("diagnosisLocal");

        if (savedDiagnosisData == null) {
            savedDiagnosisData = new ArrayList<>();
        }

        // The converted entry may be a JSON string, which is parsed with the shared Gson settings,
        // or a stored DiagnosisData object. When the key is absent, Hawk.get with a null default
        // yields null and nothing is added.
        if (Hawk.get(createdDate + "converted") instanceof String) {
            DiagnosisData diagnosisData = gson.fromJson((String) Hawk.get
                    (createdDate + "converted", null), type);
            if (diagnosisData != null) {
                savedDiagnosisData.add(0, diagnosisData);
            }
        } else {
            DiagnosisData diagnosisData = Hawk.get
                    (createdDate + "converted", null);
            if (diagnosisData != null) {
                savedDiagnosisData.add(0, diagnosisData);
            }
        }
        // The history is written only when it holds something, so an absent history stays absent
        // when nothing was archived. The converted entry is deleted in every case.
        if (!savedDiagnosisData.isEmpty())
            Hawk.put("diagnosisLocal", savedDiagnosisData);
        Hawk.delete(createdDate + "converted");
    }


    /**
     * Delete the earliest saved result
     */
    public static void deleteLastMonitoringResult() {

        // Removes the oldest monitoring entry from "monitoringResultKeys" and deletes its payload.
        // Unlike the diagnosis version, nothing is archived. A null or empty list leaves storage
        // untouched.
        Logger.d("deleteLastMonitoringResult");
        String createdDate;
        List<String> resultKeys;

        // list of result keys
        resultKeys = (List<String>) Hawk.get(
                "monitoringResultKeys");

        Logger.d("ResultKey : " + new Gson().toJson(resultKeys));

        // execute only if DB contains non null non zero result keys
        if (resultKeys == null) {
            return;
        } else {
            if (resultKeys.size() == 0) {
                return;
            }
        }

        // get the first saved key
        createdDate = resultKeys.get(0);

        // remove the first saved key from list
        resultKeys.remove(0);

        Logger.d("Updated ResultKey : " + new Gson().toJson(resultKeys));
        // save the remaining keys
        Hawk.put("monitoringResultKeys",
                resultKeys);

        // remove the data saved for first key
        Hawk.delete(createdDate);
    }

    /**
     * Get list of feature names based on their categories
     *
     * @param categoryList list of category names {@link FeatureGroups}
     */
    public static List<String> getFeatureNamesForCategories(List<String> categoryList) {
        // Expands category names into feature names. A null list means every category from
        // FeatureGroups, but an empty list gives an empty result. Unknown category strings match
        // no case and add nothing, and a category listed twice adds its features twice.
        List<String> finalFeatureNameList = new ArrayList<>();
        List<String> list;

        // if categories are null add all categories
        if (categoryList == null) {
            list = FeatureGroups.getAllCategories();
        } else {
            list = categoryList;
        }

        // add final categories in list containing names of all features
        for (String category : list) {
            switch (category) {
                case "BUTTONS":
                    finalFeatureNameList.addAll(FeatureGroups.getButtonFeatures());
                    break;
                case "HARDWARE":
                    finalFeatureNameList.addAll(FeatureGroups.getHardwareFeatures());
                    break;
                case "SENSORS":
                    finalFeatureNameList.addAll(FeatureGroups.getSensorFeatures());
                    break;
                case "CAMERA":
                    finalFeatureNameList.addAll(FeatureGroups.getCameraFeatures());
                    break;
                case "CONNECTIVITY":
                    finalFeatureNameList.addAll(FeatureGroups.getConnectivityFeatures());
                    break;
                case "PORTS":
                    finalFeatureNameList.addAll(FeatureGroups.getPortFeatures());
                    break;
                case "SCREEN":
                    finalFeatureNameList.addAll(FeatureGroups.getScreenFeatures());
                    // List.remove(Object) removes only the first "MirrorTest" in the whole
                    // accumulated list, not just in the screen features. A "MirrorTest" added by a
                    // later category stays. For example, ["SCREEN"] yields the screen features
                    // without MirrorTest.
                    finalFeatureNameList.remove("MirrorTest");
                    break;
                case "SOUND":
                    finalFeatureNameList.addAll(FeatureGroups.getSoundFeatures());
                    break;
            }
        }
        return finalFeatureNameList;
    }

    /**
     * Get list of diagnosis features containing default features
     *
     * @return default features of diagnosis
     */
    public static ArrayList<DiagnosisFeature> getDefaultFeatures() {
        // Returns a fixed set of four features in the order 11, 3, 6, 2. Unlike getFeatures, the
        // result is not sorted by id and ignores config and enabled flags. PhoneInfo is given -1
        // where the others are given a layout resource.
        ArrayList<DiagnosisFeature> features = new ArrayList<>();
        features.add(new DiagnosisFeature(
                11,
                "NetworkInfo",
                new NetworkEvent(),
                R.layout.partial_diagnosis_network_info_automate));
        features.add(new DiagnosisFeature(
                3,
                "Battery",
                new BatteryEvent(),
                R.layout.partial_diagnosis_battery_automate));
        features.add(new DiagnosisFeature(
                6,
                "WiFi",
                new WifiEvent(),
                R.layout.partial_diagnosis_wifi_automate));
        features.add(new DiagnosisFeature(
                2,
                "PhoneInfo",
                new PhoneEvent(),
                -1));
        return features;
    }

    /**
     * Get list of diagnosis feature objects for the given feature names, sorted by id
     */
    public static ArrayList<DiagnosisFeature> getFeatures(Context mContext,
                                                          List<String> categoryList,
                                                          boolean onlyEnabledFeatures,
                                                          boolean isSkippable) {
        List<String> finalFeatureNameList;
        ArrayList<DiagnosisFeature> features = new ArrayList<>();

        if (categoryList == null) {
            getFeatureNamesForCategories(null);
        }
        // fall back to the names of all features
        finalFeatureNameList = (List<String>) FeatureListWrapper
                .withFallback(categoryList, getFeatureNamesForCategories(null), List::isEmpty)
                .get();
        // Each name in the list is treated as a feature name and expands to zero or more features.
        // Names absent from the stored config, disabled when onlyEnabledFeatures is set, or mapped
        // to an unsupported event class contribute nothing.
        for (String featureName : finalFeatureNameList) {
            features.addAll(createFeaturesForName(mContext, featureName, onlyEnabledFeatures, isSkippable));
        }

        // The list is sorted by ascending id. Collections.sort is stable, so features with equal
        // ids keep the order in which their names appeared.
        Collections.sort(features, (diagnosisFeature1, diagnosisFeature2)
                -> compareFeatureIds(diagnosisFeature1, diagnosisFeature2));
        return features;
    }

    /**
     * The subtraction yields a negative, zero or positive result. For example, ids 3 and 11 give
     * -8, so id 3 sorts first.
     */
    private static int compareFeatureIds(DiagnosisFeature diagnosisFeature1, DiagnosisFeature diagnosisFeature2) {
        return diagnosisFeature1.getId() - diagnosisFeature2.getId();
    }

    /**
     * Get list of only the hidden diagnosis features
     */
    public static ArrayList<DiagnosisFeature> getHiddenFeatures(ArrayList<DiagnosisFeature> features) {
        // The filter runs synchronously on the calling thread through blockingGet and keeps the
        // input order. Every element is passed to isHiddenFeature, so each one needs a config
        // event.
        return (ArrayList<DiagnosisFeature>) Flowable.fromIterable(features)
                .filter(DiagnosisUtils::isHiddenFeature)
                .toList()
                .blockingGet();
    }

    /**
     * Reads the hidden flag that createFeature copies from the stored config onto each new
     * feature's config event.
     */
    private static boolean isHiddenFeature(DiagnosisFeature feature) throws Exception {
        return feature.getDiagnosisConfigEvent().isHidden();
    }

    /**
     * Get list of only the visible diagnosis features
     */
    public static ArrayList<DiagnosisFeature> getVisibleFeatures(ArrayList<DiagnosisFeature> features) {
        return (ArrayList<DiagnosisFeature>) Flowable.fromIterable(features)
                .filter(DiagnosisUtils::isVisibleFeature)
                .toList()
                .blockingGet();
    }

    private static boolean isVisibleFeature(DiagnosisFeature feature) throws Exception {
        return !feature.getDiagnosisConfigEvent().isHidden();
    }

    /**
     * Unlike getHiddenFeatures, this tolerates a null list, which gives 0, and skips null entries.
     */
    public static int getHiddenFeatureCount(ArrayList<DiagnosisFeature> features) {
        if (features == null) {
            return 0;
        }
        int numHidden = 0;
        for (DiagnosisFeature feature : features) {
            if (feature != null && feature.getDiagnosisConfigEvent().isHidden()) {
                numHidden++;
            }
        }
        return numHidden;
    }

    /**
     * Get a list of diagnosis features for a feature name
     *
     * @param featureName a feature name present in the diagnosis config
     * @return a list of diagnosis features for a feature name
     */
    private static ArrayList<DiagnosisFeature> createFeaturesForName(Context mContext,
                                                                     String featureName,
                                                                     boolean onlyEnabledFeatures,
                                                                     boolean isSkippable) {
        // The config map is reread from the "diagnosisConfig" Hawk entry on every call. When that
        // entry is absent, the map stays empty and every name is rejected by the check below.
        HashMap<String, DiagnosisConfigEvent> diagnosisConfig = new HashMap<>();
        ArrayList<DiagnosisFeature> resultFeatures = new ArrayList<>();
        if (Hawk.contains("diagnosisConfig")) {
            diagnosisConfig = (HashMap<String, DiagnosisConfigEvent>) Hawk.get(
                    "diagnosisConfig");
        }

        if (featureName == null || featureName.isEmpty() || !diagnosisConfig.containsKey(featureName)) {
            return resultFeatures;
        }

        if (!isFeatureEnabled(featureName, onlyEnabledFeatures)) {
            return resultFeatures;
        }

        // Scans every feature definition, a list holding id, name, event class name and layout at
        // the indexes FeatureGroups reports. A definition matches when any of its elements equals
        // featureName, not only the name slot, so more than one definition can match and yield
        // several features.
        for (int i = 0; i < FeatureGroups.getFeatureDefinitions().size(); i++) {
            List<Object> feature = (List<Object>) FeatureGroups.getFeatureDefinitions().get(i);
            // The config key is known to be present, but its value may still be null. In that case
            // the feature is created as not hidden.
            DiagnosisConfigEvent diagnosisConfigEvent = diagnosisConfig.get(featureName);

            if (feature != null && !feature.isEmpty()) {
                if (feature.contains(featureName)) {
                    // The id and layout are read through toString and parsed, so definitions may
                    // hold numbers or numeric strings. A non-numeric value throws
                    // NumberFormatException, which is not caught here. A null from createFeature
                    // means an unsupported or removed feature and is dropped.
                    DiagnosisFeature featureObj = createFeature(mContext,
                            Integer.parseInt(feature.get(FeatureGroups.getIdIndex()).toString()),
                            feature.get(FeatureGroups.getNameIndex()).toString(),
                            feature.get(FeatureGroups.getClassNameIndex()).toString(),
                            Integer.parseInt(feature.get(FeatureGroups.getLayoutIndex()).toString()),
                            diagnosisConfigEvent != null && diagnosisConfigEvent.isHidden(),
                            isSkippable);

                    if (featureObj != null) {
                        resultFeatures.add(featureObj);
                    }
                }
            }
        }

        return resultFeatures;
    }

    /**
     * Creates a diagnosis feature based on the params
     *
     * @param className name of the event class of the feature
     * @return the feature, or null if it is not supported
     */
    private static DiagnosisFeature createFeature(Context mContext,
                                                  int id,
                                                  String featureName,
                                                  String className,
                                                  int layoutId,
                                                  boolean isHidden,
                                                  boolean isSkippable) {
        // Maps an event class name to a new DiagnosisFeature with a fresh event object. Class
        // names with no case, such as "ChargingEvent" or "SensorEvent", return null, so such
        // features never appear in getFeatures. createUsbEventFeature builds the charging feature
        // separately.
        DiagnosisFeature resultFeature;

        switch (className) {
            case "StatusEvent":
                resultFeature = new DiagnosisFeature(
                        id,
                        featureName,
                        new StatusEvent(),
                        layoutId);

                // check if loudspeaker or earpiece speaker
                if (featureName.equalsIgnoreCase("Speaker")) {
                    resultFeature.setEarpieceSpeaker(false);
                }

                // The earpiece flag is set before the hardware check, but when NetworkUtils
                // reports no earpiece, the feature is discarded by returning null.
                if (featureName.equalsIgnoreCase("EarpieceSpeaker")) {
                    resultFeature.setEarpieceSpeaker(true);

                    // remove earpiece speaker, if device does not have earpiece
                    if (NetworkUtils.isEarpieceMissing(mContext)) {
                        return null;
                    }
                }

                if (featureName.equalsIgnoreCase("Fingerprint")) {
                    // remove fingerprint if api level is lower than 23
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        return null;
                    }
                }
                break;
            case "BatteryEvent":
                resultFeature = new DiagnosisFeature(
                        id,
                        featureName,
                        new BatteryEvent(),
                        layoutId);
                break;
            case "CPUEvent":
                resultFeature = new DiagnosisFeature(id,
                        featureName,
                        new CPUEvent(),
                        layoutId);
                break;
            case "StorageEvent":
                resultFeature = new DiagnosisFeature(id,
                        featureName,
                        new StorageEvent(),
                        layoutId);
                break;
            case "PhoneEvent":
                resultFeature = new DiagnosisFeature(id,
                        featureName,
                        new PhoneEvent(),
                        layoutId);
                break;
            case "GPSEvent":
                resultFeature = new DiagnosisFeature(id,
                        featureName,
                        new GPSEvent(),
                        layoutId);
                break;
            case "NetworkEvent":
                resultFeature = new DiagnosisFeature(id,
                        featureName,
                        new NetworkEvent(),
                        layoutId);
                break;
            case "WifiEvent":
                resultFeature = new DiagnosisFeature(id,
                        featureName,
                        new WifiEvent(),
                        layoutId);
                break;
            default:
                return null;
        }

        // The hidden flag comes from the stored config through createFeaturesForName, and
        // skippability comes from the caller. Both are applied only after a supported event class
        // was matched.
        resultFeature.getDiagnosisConfigEvent().setHidden(isHidden);

        resultFeature.setSkippable(isSkippable);

        return resultFeature;
    }

    /**
     * Returns true when onlyEnabledFeatures is false, whatever the name. When it is true, the name
     * must appear in FeatureGroups.getEnabledFeatures().
     */
    private static boolean isFeatureEnabled(String featureName, boolean onlyEnabledFeatures) {
        // only returned true if onlyEnabledFeatures is false or if feature is enabled
        return !onlyEnabledFeatures || FeatureGroups.getEnabledFeatures().contains(featureName);
    }

    /**
     * Get the DiagnosisConfigEvent for a certain diagnosis feature
     */
    public static DiagnosisConfigEvent getFeatureConfig(DiagnosisFeature diagnosisFeature) {
        // Reads the diagnosis config inside "appConfig", not the "diagnosisConfig" entry used by
        // createFeaturesForName. Returns null when there is no app config, no config map or no
        // entry for the feature's name.
        Config appConfig = (Config) Hawk.get("appConfig");
        if (appConfig != null) {
            HashMap<String, DiagnosisConfigEvent> diagnosisConfig = appConfig.getDiagnosisConfig();
            if (diagnosisConfig != null && diagnosisConfig.containsKey(diagnosisFeature.getName())) {
                return diagnosisConfig.get(diagnosisFeature.getName());
            }
        }
        return null;
    }

    /**
     * Get the metadata for a feature
     */
    public static ArrayList<EventInfo> getEventInfoList(DiagnosisFeature diagnosisFeature) {
        // Returns an empty list when no "appConfig" is stored or the feature has no event.
        // "NetworkInfo" goes to the SIM-aware variant. A null HistoryData is passed, so no status
        // is recorded. With no config entry, the list comes out empty because every field is
        // filtered out.
        Config appConfig = (Config) Hawk.get("appConfig");
        ArrayList<EventInfo> eventInfoList = new ArrayList<>();
        if (appConfig != null) {
            HashMap<String, DiagnosisConfigEvent> diagnosisConfig = appConfig.getDiagnosisConfig();
            DiagnosisConfigEvent diagnosisConfigEvent = null;
            if (diagnosisConfig != null && diagnosisConfig.containsKey(diagnosisFeature.getName())) {
                Logger.i("Config for feature " + diagnosisFeature.getName() + " found");
                diagnosisConfigEvent = diagnosisConfig.get(diagnosisFeature.getName());
            }

            if (diagnosisFeature.getEvent() != null) {
                if (diagnosisFeature.getName().equals("NetworkInfo"))
                    eventInfoList = getNetworkEventInfoList(diagnosisFeature.getEvent(), diagnosisConfigEvent, null);
                else
                    eventInfoList = getEventInfoList(diagnosisFeature.getEvent(), diagnosisConfigEvent, null);
            }
        }
        return eventInfoList;
    }

    /**
     * Get the image for an event info field
     */
    public static String getInfoForKey(String eventInfoName, DiagnosisFeature diagnosisFeature) {
        // Looks up an image string in the feature's configured eventImages, keyed by the event
        // field name. Returns an empty string whenever the app config, the feature entry, the
        // image map, the name or the key is missing.
        Config appConfig = (Config) Hawk.get("appConfig");
        if (appConfig != null) {
            HashMap<String, DiagnosisConfigEvent> diagnosisConfig = appConfig.getDiagnosisConfig();
            DiagnosisConfigEvent diagnosisConfigEvent = null;
            if (diagnosisConfig != null && diagnosisConfig.containsKey(diagnosisFeature.getName())) {
                Logger.i("Config for feature " + diagnosisFeature.getName() + " found");
                diagnosisConfigEvent = diagnosisConfig.get(diagnosisFeature.getName());
            }

            if (diagnosisConfigEvent != null
                    && diagnosisConfigEvent.getEventImages() != null
                    && eventInfoName != null
                    && diagnosisConfigEvent.getEventImages().containsKey(eventInfoName)) {
                return (String) diagnosisConfigEvent.getEventImages().get(eventInfoName);
            }
        }
        return "";
    }

    /**
     * Converts the DiagnosisData to a list of DiagnosisGroup
     */
    public static ArrayList<DiagnosisGroup> groupDiagnosisData(DiagnosisData diagnosisData) {
        // Builds one group per config group name. Each event map is fed through addGroupedHistory
        // in the fixed order battery, status, charging, network, wifi, value, storage, sensor,
        // CPU, GPS, phone, which sets the order of items inside a group. Null maps, which
        // buildDiagnosisData leaves for types without entries, are skipped.
        HashMap<String, ArrayList<HistoryData>> historyDataHashMap = new HashMap<>();
        ArrayList<DiagnosisGroup> diagnosisGroups = new ArrayList<>();

        HashMap<String, BatteryEvent> batteryEventHashMap = diagnosisData.getBatteryEvent();
        if (batteryEventHashMap != null) {
            Logger.i(batteryEventHashMap.toString());
            addGroupedHistory(batteryEventHashMap.entrySet().iterator(), historyDataHashMap);
        }

        HashMap<String, StatusEvent> statusEventHashMap = diagnosisData.getStatusEvent();
        if (statusEventHashMap != null) {
            Logger.i(statusEventHashMap.toString());
            addGroupedHistory(statusEventHashMap.entrySet().iterator(), historyDataHashMap);
        }

        HashMap<String, ChargingEvent> chargingEventHashMap = diagnosisData.getChargingEvent();
        if (chargingEventHashMap != null) {
            Logger.i(chargingEventHashMap.toString());
            addGroupedHistory(chargingEventHashMap.entrySet().iterator(), historyDataHashMap);
        }

        HashMap<String, NetworkEvent> networkEventHashMap = diagnosisData.getNetworkEvent();
        if (networkEventHashMap != null) {
            Logger.i(networkEventHashMap.toString());
            addGroupedHistory(networkEventHashMap.entrySet().iterator(), historyDataHashMap);
        }

        HashMap<String, WifiEvent> wifiEventHashMap = diagnosisData.getWifiEvent();
        if (wifiEventHashMap != null) {
            Logger.i(wifiEventHashMap.toString());
            addGroupedHistory(wifiEventHashMap.entrySet().iterator(), historyDataHashMap);
        }

        HashMap<String, ValueEvent> valueEventHashMap = diagnosisData.getValueEvent();
        if (valueEventHashMap != null) {
            Logger.i(valueEventHashMap.toString());
            addGroupedHistory(valueEventHashMap.entrySet().iterator(), historyDataHashMap);
        }

        HashMap<String, StorageEvent> storageEventHashMap = diagnosisData.getStorageEvent();
        if (storageEventHashMap != null) {
            Logger.i(storageEventHashMap.toString());
            addGroupedHistory(storageEventHashMap.entrySet().iterator(), historyDataHashMap);
        }

        HashMap<String, SensorDataEvent> senorDataEventHashMap = diagnosisData.getSenorDataEvent();
        if (senorDataEventHashMap != null) {
            Logger.i(senorDataEventHashMap.toString());
            addGroupedHistory(senorDataEventHashMap.entrySet().iterator(), historyDataHashMap);
        }

        HashMap<String, CPUEvent> cpuEventHashMap = diagnosisData.getCpuEvent();
        if (cpuEventHashMap != null) {
            Logger.i(cpuEventHashMap.toString());
            addGroupedHistory(cpuEventHashMap.entrySet().iterator(), historyDataHashMap);
        }

        HashMap<String, GPSEvent> gpsEventHashMap = diagnosisData.getGpsEvent();
        if (gpsEventHashMap != null) {
            addGroupedHistory(gpsEventHashMap.entrySet().iterator(), historyDataHashMap);
        }

        HashMap<String, PhoneEvent> phoneEventHashMap = diagnosisData.getPhoneEvent();
        if (phoneEventHashMap != null) {
            addGroupedHistory(phoneEventHashMap.entrySet().iterator(), historyDataHashMap);
        }

        // Group indexes follow HashMap iteration order, which is unspecified, so the order of
        // groups and their indexes are not tied to insertion. For two groups G1 and G2, either can
        // get index 0.
        int index = 0;

        for (Map.Entry<String, ArrayList<HistoryData>> entry : historyDataHashMap.entrySet()) {
            DiagnosisGroup diagnosisGroup = new DiagnosisGroup(index, entry.getKey());
            index++;
            diagnosisGroup.setHistoryData(entry.getValue());
            diagnosisGroups.add(diagnosisGroup);
        }
        return diagnosisGroups;
    }

    /**
     * Reads the "diagnosisConfig" Hawk entry on each call. When it is absent, nothing is added for
     * this event type. Entries whose name has no config or whose config is hidden are skipped.
     */
    private static void addGroupedHistory(Iterator iterator,
                                          HashMap<String, ArrayList<HistoryData>> historyDataHashMap) {
        // fetch diagnosis configs
        HashMap<String, DiagnosisConfigEvent> diagnosisConfig = null;
        if (Hawk.contains("diagnosisConfig"))
            diagnosisConfig = (HashMap<String, DiagnosisConfigEvent>) Hawk.get(
                    "diagnosisConfig");

        if (diagnosisConfig == null) {
            return;
        }

        // iterate over all events
        while (iterator.hasNext()) {
            Map.Entry pair = (Map.Entry) iterator.next();
            Logger.i("Creating data for " + pair.getKey() +
                    "with value " + pair.getValue());


            DiagnosisConfigEvent diagnosisConfigEvent = diagnosisConfig.get(pair.getKey());

            // do not create history data object if config is not present
            // or config event is set as hidden
            if (diagnosisConfigEvent == null || diagnosisConfigEvent.isHidden()) {
                continue;
            }

            // create history data object and created history event data
            HistoryData historyData = new HistoryData();
            // Building the rows also records the event's status on historyData as a side effect,
            // and the status test below depends on it.
            if (((String) pair.getKey()).equals("NetworkInfo")) {
                historyData.setEventData(getNetworkEventInfoList(pair.getValue(), diagnosisConfigEvent, historyData));
            } else {
                historyData.setEventData(getEventInfoList(pair.getValue(), diagnosisConfigEvent, historyData));
            }

            // Status -1, which getStatusText maps to "not available", drops the item unless its
            // config sets showNotAvailable.
            if (!diagnosisConfigEvent.isShowNotAvailable() && historyData.getStatus() == -1) {
                continue;
            }

            // change the name of history data if it is present in config
            if (diagnosisConfigEvent.getDisplayName() != null) {
                historyData.setName(diagnosisConfigEvent.getDisplayName());
            } else {
                historyData.setName((String) pair.getKey());
            }

            // check if a group is already present with this name, if yes the simply add this history data object in that group
            // else create a new group
            if (historyDataHashMap.containsKey(diagnosisConfigEvent.getGroupName())) {
                historyDataHashMap.get(diagnosisConfigEvent.getGroupName()).add(historyData);
            } else {
                ArrayList<HistoryData> historyDataList = new ArrayList<>();
                historyDataList.add(historyData);
                historyDataHashMap.put(diagnosisConfigEvent.getGroupName(), historyDataList);
            }
        }
    }

    /**
     * Get List of EventInfos for a Object (An Event object)
     *
     * @param value                   an Object which is an event object
     * @param diagnosisConfigEvent    the config {@link DiagnosisConfigEvent} for the above event object
     * @param historyDataToBeModified the corresponding History Data Object, it is used to set the status {@link HistoryData#setStatus(int)}
     * @return a list of Event Infos from a Object
     */
    public static ArrayList<EventInfo> getEventInfoList(Object value,
                                                        DiagnosisConfigEvent diagnosisConfigEvent,
                                                        HistoryData historyDataToBeModified) {
        // Turns one event object into display rows by reading every field its runtime class
        // declares. Inherited fields are not read, and the row order follows the order reflection
        // returns. A row is produced only for a non-null, non-blank field whose name appears in
        // the config's eventNames.
        ArrayList<EventInfo> eventInfos = new ArrayList<>();

        // iterate over all fields in the Object
        for (Field field : value.getClass()
                .getDeclaredFields()) {

            // set accessible to get a fields private variable
            field.setAccessible(true);

            try {
                // first get the value of field
                final Object field_value = field.get(value);
                // The flag turns off for a missing config or missing eventNames, an empty or "0.0"
                // string, and a zero Double or Float. Zero integers and false booleans are still
                // shown.
                boolean flag = true;

                // if value is present
                if (field_value != null) {

                    // only return values which are present in config
                    if (diagnosisConfigEvent != null) {
                        if (diagnosisConfigEvent.getEventNames() == null) {
                            Logger.i("No display names found for " + value);
                            flag = false;
                        }
                    } else {
                        Logger.i("No config found for " + value);
                        flag = false;
                    }

                    // hide the string values which are empty or 0.0
                    if ((field_value instanceof String)
                            && (((String) field_value).isEmpty() || field_value.equals("0.0"))) {
                        flag = false;
                    }

                    // hide the double values which are 0
                    if ((field_value instanceof Double)
                            && (Double.valueOf(field_value.toString()) == 0)) {
                        flag = false;
                    }

                    // hide the float values which are 0
                    if ((field_value instanceof Float)
                            && (Float.valueOf(field_value.toString()) == 0)) {
                        flag = false;
                    }

                    // return values which are not epecified below
                    if (flag
                            && !field.getName().equals("CREATOR")
                            && !field.getName().equals("$change")
                            && !field.getName().equals("serialVersionUID")
                            && !field.getName().equals("status")) {

                        // create event info to be added to HashMap
                        EventInfo eventInfo = new EventInfo();

                        // The flag can only be true when the config and its eventNames are
                        // present, so this dereference is reached only with a non-null config.
                        if (diagnosisConfigEvent.getEventNames() != null) {
                            Logger.i("Field name " + field.getName() + " for event "
                                    + diagnosisConfigEvent.getDisplayName());
                            // a check to only parse thoes fields whcih are present in the config
                            if (diagnosisConfigEvent.getEventNames().containsKey(field.getName())) {
                                Logger.i("Field name found in config");
                                // For example, a field level = 80 with eventNames {level: "Level"}
                                // and eventUnits {level: "%"} gives the row "Level" with the value
                                // "80 %". Without a unit entry the value stays "80".
                                eventInfo.setName(diagnosisConfigEvent.getEventNames().get(field.getName()));
                                eventInfo.setValue(field.get(value) + "");

                                // append unit if found in config
                                if (diagnosisConfigEvent.getEventUnits() != null
                                        && diagnosisConfigEvent.getEventUnits().containsKey(field.getName())) {
                                    eventInfo.setValue(eventInfo.getValue() + " " + diagnosisConfigEvent.getEventUnits().get(field.getName()));
                                }
                                // add event info to mapping arrayList
                                eventInfos.add(eventInfo);
                            }
                        }
                        // Logged for every candidate field, including fields with no config name,
                        // whose eventInfo stays empty and is not added.
                        Logger.i("event Info name: " + eventInfo.getName() +
                                " event info value " + eventInfo.getValue());
                    }

                    // set the value of status field to historyData object
                    if (field.getName().equals("status")) {
                        if (historyDataToBeModified != null)
                            historyDataToBeModified.setStatus((Integer) field.get(value));
                    }
                }
            } catch (IllegalAccessException e) {
                Logger.d(e.getLocalizedMessage());
            }
        }
        return eventInfos;
    }

    /**
     * Get List of EventInfos for a network event object, listing the fields of a SIM only if it is present
     *
     * @param value                   an Object which is an event object
     * @param diagnosisConfigEvent    the config {@link DiagnosisConfigEvent} for the above event object
     * @param historyDataToBeModified the corresponding History Data Object, it is used to set the status {@link HistoryData#setStatus(int)}
     * @return a list of Event Infos from a Object
     */
    public static ArrayList<EventInfo> getNetworkEventInfoList(Object value,
                                                               DiagnosisConfigEvent diagnosisConfigEvent,
                                                               HistoryData historyDataToBeModified) {
        // Applies the same filtering as getEventInfoList, with extra rules for two SIMs. The flags
        // IS_SIM_1 and IS_SIM_2 start false and are set only when the "_11Sim" or "_22Sim" field
        // is visited, so they affect only fields that reflection returns after those fields.
        ArrayList<EventInfo> eventInfos = new ArrayList<>();
        Field[] fields_values = value.getClass()
                .getDeclaredFields();
        // iterate over all fields in the Object

        boolean IS_SIM_1 = false;
        boolean IS_SIM_2 = false;
        for (Field field : fields_values) {

            Logger.d("Calling FOR");
            // set accessible to get a fields private variable
            field.setAccessible(true);

            try {
                // first get the value of field
                final Object field_value = field.get(value);
                boolean flag = true;

                // if value is present
                if (field_value != null) {

                    // only return values which are present in config
                    if (diagnosisConfigEvent != null) {
                        if (diagnosisConfigEvent.getEventNames() == null) {
                            Logger.i("No display names found for " + value);
                            flag = false;
                        }
                    } else {
                        Logger.i("No config found for " + value);
                        flag = false;
                    }

                    // hide the string values which are empty or 0.0
                    if ((field_value instanceof String)
                            && (((String) field_value).isEmpty()
                            || field_value.equals("0.0"))) {
                        flag = false;
                    }

                    // hide the double values which are 0
                    if ((field_value instanceof Double)
                            && (Double.valueOf(field_value.toString()) == 0)) {
                        flag = false;
                    }

                    // hide the float values which are 0
                    if ((field_value instanceof Float)
                            && (Float.valueOf(field_value.toString()) == 0)) {
                        flag = false;
                    }

                    // return values which are not epecified below
                    if (flag
                            && !field.getName().equals("CREATOR")
                            && !field.getName().equals("$change")
                            && !field.getName().equals("serialVersionUID")
                            && !field.getName().equals("status")) {

                        // create event info to be added to HashMap
                        EventInfo eventInfo = new EventInfo();

                        if (diagnosisConfigEvent.getEventNames() != null) {
                            Logger.i("Field name " + field.getName()
                                    + " for event "
                                    + diagnosisConfigEvent.getDisplayName());

                            // "_11Sim" itself contains "_1", so it is handled first and ends with
                            // continue. When true, it adds a header row holding only the
                            // configured name and no value. The Boolean cast throws
                            // ClassCastException for a non-boolean field, and only
                            // IllegalAccessException is caught.
                            if (field.getName().equals("_11Sim")) {
                                if ((Boolean) field.get(value)) {
                                    IS_SIM_1 = true;
                                    Logger.d("_11Sim Boolean true");
                                    eventInfo.setName(diagnosisConfigEvent.getEventNames().get(field.getName()));
                                    eventInfos.add(eventInfo);
                                    IS_SIM_1 = true;

                                } else
                                    IS_SIM_1 = false;
                                continue;
                            } else if (field.getName().equals("_22Sim")) {
                                // When SIM 2 is present, an empty EventInfo is added before its
                                // header row, which separates the two SIM sections. When it is
                                // absent, break ends the field loop, so no field after "_22Sim"
                                // produces a row.
                                if ((Boolean) field.get(value)) {
                                    eventInfos.add(new EventInfo());
                                    IS_SIM_2 = true;
                                    Logger.d("_22Sim Boolean true");
                                    eventInfo.setName(diagnosisConfigEvent.getEventNames().get(field.getName()));
                                    eventInfos.add(eventInfo);
                                    IS_SIM_2 = true;
                                } else {
                                    IS_SIM_2 = false;
                                    Logger.d("_22Sim Boolean false");
                                    break;
                                }
                                continue;
                            }

                            // a check to only parse thoes fields whcih are present in the config
                            if (diagnosisConfigEvent.getEventNames().containsKey(field.getName())) {
                                Logger.i("Field name found in config");
                                // Fields whose names contain "_1" or "_2" are listed only when the
                                // matching SIM flag was set earlier. A field name without either
                                // marker produces no row here, even when it is configured.
                                if (field.getName().contains("_1")) {
                                    if (IS_SIM_1) {
                                        eventInfo.setName(diagnosisConfigEvent.getEventNames().get(field.getName()));
                                        eventInfo.setValue(field.get(value) + "");

                                        // append unit if found in config
                                        if (diagnosisConfigEvent.getEventUnits() != null
                                                && diagnosisConfigEvent.getEventUnits().containsKey(field.getName())) {
                                            eventInfo.setValue(eventInfo.getValue() + " " + diagnosisConfigEvent.getEventUnits().get(field.getName()));
                                        }
                                        // add event info to mapping arrayList
                                        eventInfos.add(eventInfo);
                                    }
                                }
                                if (field.getName().contains("_2")) {
                                    if (IS_SIM_2) {
                                        eventInfo.setName(diagnosisConfigEvent.getEventNames().get(field.getName()));
                                        eventInfo.setValue(field.get(value) + "");

                                        // append unit if found in config
                                        if (diagnosisConfigEvent.getEventUnits() != null
                                                && diagnosisConfigEvent.getEventUnits().containsKey(field.getName())) {
                                            eventInfo.setValue(eventInfo.getValue() + " " + diagnosisConfigEvent.getEventUnits().get(field.getName()));
                                        }
                                        // add event info to mapping arrayList
                                        eventInfos.add(eventInfo);
                                    }
                                }
                            }
                        }
                        Logger.i("event Info name: " + eventInfo.getName() +
                                " event info value " + eventInfo.getValue());
                    }
                }
            } catch (IllegalAccessException e) {
                Logger.d(e.getLocalizedMessage());
            }
        }
        // Status is read in a separate pass so it is still recorded when the first loop ended
        // early at an absent SIM 2.
        for (Field field : value.getClass()
                .getDeclaredFields()) {

            // set accessible to get a fields private variable
            field.setAccessible(true);

            try {
                // set the value of status field to historyData object
                if (field.getName().equals("status")) {
                    Logger.i("Status for network event");
                    if (historyDataToBeModified != null)
                        historyDataToBeModified.setStatus((Integer) field.get(value));
                }
            } catch (IllegalAccessException e) {
                Logger.d(e.getLocalizedMessage());
            }
        }
        return eventInfos;
    }

    /**
     * Get the IRIS codes of all faulty events in the {@link DiagnosisData} object
     *
     * @param diagnosisData the {@link DiagnosisData} object
     * @return a list of IRIS codes without duplicates
     */
    public static ArrayList<String> getIrisCodes(DiagnosisData diagnosisData) {
        // Walks the same event maps as groupDiagnosisData and collects IRIS codes of faulty
        // events. addIrisCodes skips codes already in the list, so each code appears once in the
        // order first met.
        ArrayList<String> diagnosisDataIds = new ArrayList<>();

        HashMap<String, BatteryEvent> batteryEventHashMap = diagnosisData.getBatteryEvent();
        if (batteryEventHashMap != null) {
            Logger.i(batteryEventHashMap.toString());
            addIrisCodes(batteryEventHashMap.entrySet().iterator(), diagnosisDataIds);
        }

        HashMap<String, StatusEvent> statusEventHashMap = diagnosisData.getStatusEvent();
        if (statusEventHashMap != null) {
            Logger.i(statusEventHashMap.toString());
            addIrisCodes(statusEventHashMap.entrySet().iterator(), diagnosisDataIds);
        }

        HashMap<String, ChargingEvent> chargingEventHashMap = diagnosisData.getChargingEvent();
        if (chargingEventHashMap != null) {
            Logger.i(chargingEventHashMap.toString());
            addIrisCodes(chargingEventHashMap.entrySet().iterator(), diagnosisDataIds);
        }

        HashMap<String, NetworkEvent> networkEventHashMap = diagnosisData.getNetworkEvent();
        if (networkEventHashMap != null) {
            Logger.i(networkEventHashMap.toString());
            addIrisCodes(networkEventHashMap.entrySet().iterator(), diagnosisDataIds);
        }

        HashMap<String, WifiEvent> wifiEventHashMap = diagnosisData.getWifiEvent();
        if (wifiEventHashMap != null) {
            Logger.i(wifiEventHashMap.toString());
            addIrisCodes(wifiEventHashMap.entrySet().iterator(), diagnosisDataIds);
        }

        HashMap<String, ValueEvent> valueEventHashMap = diagnosisData.getValueEvent();
        if (valueEventHashMap != null) {
            Logger.i(valueEventHashMap.toString());
            addIrisCodes(valueEventHashMap.entrySet().iterator(), diagnosisDataIds);
        }

        HashMap<String, StorageEvent> storageEventHashMap = diagnosisData.getStorageEvent();
        if (storageEventHashMap != null) {
            Logger.i(storageEventHashMap.toString());
            addIrisCodes(storageEventHashMap.entrySet().iterator(), diagnosisDataIds);
        }

        HashMap<String, SensorDataEvent> senorDataEventHashMap = diagnosisData.getSenorDataEvent();
        if (senorDataEventHashMap != null) {
            Logger.i(senorDataEventHashMap.toString());
            addIrisCodes(senorDataEventHashMap.entrySet().iterator(), diagnosisDataIds);
        }

        HashMap<String, CPUEvent> cpuEventHashMap = diagnosisData.getCpuEvent();
        if (cpuEventHashMap != null) {
            Logger.i(cpuEventHashMap.toString());
            addIrisCodes(cpuEventHashMap.entrySet().iterator(), diagnosisDataIds);
        }

        HashMap<String, GPSEvent> gpsEventHashMap = diagnosisData.getGpsEvent();
        if (gpsEventHashMap != null) {
            addIrisCodes(gpsEventHashMap.entrySet().iterator(), diagnosisDataIds);
        }

        HashMap<String, PhoneEvent> phoneEventHashMap = diagnosisData.getPhoneEvent();
        if (phoneEventHashMap != null) {
            addIrisCodes(phoneEventHashMap.entrySet().iterator(), diagnosisDataIds);
        }

        return diagnosisDataIds;
    }


    /**
     * Join a list of String
     *
     * @param irisCodes list of String
     * @return string joining the first (at most 5) strings with URL-encoded commas
     */
    public static String joinNamesForUrl(ArrayList<String> irisCodes) {

        StringBuilder iris = new StringBuilder();
        if (irisCodes != null && irisCodes.size() > 0) {
            // At most five codes are joined, separated by "%2C", the percent-encoded comma. For
            // example, ["A", "B", "C"] gives "A%2CB%2CC". Six or more codes keep only the first
            // five. A null or empty list gives "", and the codes themselves are not encoded.
            int size = irisCodes.size() > 5 ? 5 : irisCodes.size();
            for (int i = 0; i < size; i++) {
                iris.append(irisCodes.get(i));
                if (i != (size - 1))
                    iris.append("%2C");
            }
        }
        return iris.toString();
    }


    /**
     * Add the IRIS codes of faulty events
     *
     * @param iterator        an iterator over event name to event object entries
     * @param diagnosisDataId the list the IRIS codes are added to
     */
    private static void addIrisCodes(Iterator iterator, List<String> diagnosisDataId) {

        // fetch app configs
        Config appConfig = (Config) Hawk.get("appConfig");

        // Uses the diagnosis config inside "appConfig". Without it, or without its config map,
        // nothing is added. Unlike addGroupedHistory, hidden configs are not skipped, so a hidden
        // faulty event still contributes its code.
        if (appConfig != null) {
            // get config
            HashMap<String, DiagnosisConfigEvent> diagnosisConfig = appConfig.getDiagnosisConfig();
            if (diagnosisConfig == null) {
                return;
            }

            // iterate over all history data objects
            while (iterator.hasNext()) {
                Map.Entry pair = (Map.Entry) iterator.next();
                Logger.i("Creating data for " + pair.getKey() +
                        "with value " + pair.getValue());

                // get diagnosis config event
                DiagnosisConfigEvent diagnosisConfigEvent = diagnosisConfig.get(pair.getKey());
                if (diagnosisConfigEvent == null) {
                    continue;
                } else {

                    // get the value for this log item
                    final Object value = pair.getValue();

                    // create a new history data object
                    HistoryData historyData = new HistoryData();

                    // The HistoryData only holds the status read from the first field named
                    // "status". When the event has no such field, the status stays at whatever
                    // HistoryData starts with.
                    Field[] fields_values = value.getClass()
                            .getDeclaredFields();
                    // iterate over all fields in the Object
                    for (Field field : fields_values) {

                        // set accessible to get a fields private variable
                        field.setAccessible(true);

                        try {
                            // set the value of status field to historyData object
                            if (field.getName().equals("status")) {
                                Logger.i("Status for network event");
                                historyData.setStatus((Integer) field.get(value));
                                break;
                            }
                        } catch (IllegalAccessException e) {
                            Logger.d(e.getLocalizedMessage());
                        }
                    }

                    // if status is faulty, then add corresponding iris code to diagnosis data id
                    if (historyData.getStatus() == 2 // 2 stands for faulty status {@link HistoryData#setStatus(int)}
                            && diagnosisConfigEvent.getIRISCode() != null
                            && !diagnosisDataId.contains(diagnosisConfigEvent.getIRISCode()))
                        diagnosisDataId.add(diagnosisConfigEvent.getIRISCode());
                }
            }
        }
    }

    /**
     * Adds DeviceID, ConsumerID, the nested "device" map and three of its identifiers copied to
     * the top level, overwriting any keys with those names. The passed map is modified and
     * returned. A null map gives a new empty map with none of these keys.
     */
    public static HashMap<String, Object> buildRequestParams(HashMap<String, Object> params, Context mContext, int consumerId) {

        if (params != null) {
            HashMap<String, Object> deviceInfo = getDeviceInfo(mContext);

            params.put("DeviceID",
                    DeviceInfo.getDeviceId(mContext));

            // add user info to call object
            params.put("ConsumerID", consumerId);

            // add device info to call object
            params.put("device", deviceInfo);

            // copy the identifiers from the device info to the top level
            params.put("ProductUniqueID",
                    deviceInfo.get("ProductUniqueID"));

            params.put("DownloadedDeviceUniqueKey",
                    deviceInfo.get("DownloadedDeviceUniqueKey"));

            params.put("AlternateUniqueKey",
                    deviceInfo.get("AlternateUniqueKey"));

            return params;
        } else {
            return new HashMap<>();
        }
    }

    private static HashMap<String, Object> getDeviceInfo(Context mContext) {
        HashMap<String, Object> deviceInfo = new HashMap<>();
        deviceInfo.put("ProductName", Build.MODEL);
        deviceInfo.put("Brand", Build.BRAND);
        deviceInfo.put("Manufacturer", Build.MANUFACTURER);
        deviceInfo.put("Device", Build.DEVICE);
        // From Q onward the device id from DeviceInfo is stored. From O to P, Build.getSerial() is
        // used only when READ_PHONE_STATE is granted, since that call requires it. Otherwise the
        // Build.SERIAL field is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            deviceInfo.put("DownloadedDeviceUniqueKey"
                    , DeviceInfo.getDeviceId(mContext));
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    && androidx.core.content.ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                deviceInfo.put("DownloadedDeviceUniqueKey", Build.getSerial());
            } else {
                deviceInfo.put("DownloadedDeviceUniqueKey", Build.SERIAL);
            }
        }

        deviceInfo.put("ProductUniqueID",
                DeviceInfo.getProductUniqueId(mContext));
        deviceInfo.put("AlternateUniqueKey",
                DeviceInfo.getAlternateUniqueKey(mContext));

        return deviceInfo;
    }

    /**
     * Puts each non-null feature's event into params under the feature name, so a later feature
     * with the same name replaces the earlier one. The overall status is 2 if any feature has
     * status 2, else 1. For example, statuses [1, 0, 2] give 2, while [1, 0] or an empty list give
     * 1.
     */
    public static HashMap<String, Object> buildDeviceData(ArrayList<DiagnosisFeature> mDiagnosisFeatures, HashMap<String, Object> params) {
        boolean isAllTestPassed = true;
        //add features and set final diagnosis status
        for (DiagnosisFeature diagnosisFeature : mDiagnosisFeatures) {
            if (diagnosisFeature != null) {
                params.put(diagnosisFeature.getName(),
                        diagnosisFeature.getEvent());

                if (diagnosisFeature.getStatus() == 2 // 2 for failed test {@link HistoryData#setStatus(int)}
                ) {
                    isAllTestPassed = false;
                }
            }
        }

        if (isAllTestPassed) {
            // set status for all test passed
            params.put("status", 1);
        } else {
            // set status for failed test
            params.put("status", 2);
        }
        return params;
    }

    /**
     * Returns an empty DiagnosisData unless params, an app config and its diagnosis config are all
     * present. Each param whose key has a config entry is filed into the event map matching that
     * entry's modelType. The values must be event objects of that class, as buildDeviceData stores
     * them, or the cast throws.
     */
    private static DiagnosisData buildDiagnosisData(HashMap<String, Object> params) {

        Config appConfig = (Config) Hawk.get("appConfig");

        DiagnosisData newDiagnosisData = new DiagnosisData();
        if (appConfig != null && params != null && appConfig.getDiagnosisConfig() != null) {


            newDiagnosisData.setCreatedDate((String) params
                    .get("CreatedDate"));

            newDiagnosisData.setType((String) params
                    .get("type"));
            // The status must be held as an Integer, as buildDeviceData stores it (1 or 2).
            newDiagnosisData.setStatus((Integer) params
                    .get("status"));


            HashMap<String, DiagnosisConfigEvent> diagnosisConfig = appConfig.getDiagnosisConfig();
            // iterate over all history data objects
            for (Map.Entry<String, Object> param : params.entrySet()) {

                // Keys without a config entry, such as CreatedDate, type or status, are skipped
                // here.
                if (diagnosisConfig.containsKey(param.getKey())) {
                    DiagnosisConfigEvent diagnosisConfigEvent =
                            diagnosisConfig.get(param.getKey());

                    if (diagnosisConfigEvent == null) {
                        continue;
                    }

                    // mark model type to GPSEvent if feature name is "GPS"
                    if (param.getKey().equals(
                            "GPS")) {
                        // For the key "GPS", the model type is set to "GPSEvent" on the config
                        // event object before the switch, so GPS is always filed into the GPS map.
                        diagnosisConfigEvent.setModelType(
                                "GPSEvent");
                    }
                    if (TextUtils.isEmpty(diagnosisConfigEvent.getModelType())) {
                        continue;
                    }

                    // Each map is created only when its first entry arrives, so getters for types
                    // without entries stay null, and groupDiagnosisData and getIrisCodes check for
                    // that. Model types without a case are ignored. The model type "SensorEvent"
                    // fills the SenorDataEvent map.
                    switch (diagnosisConfigEvent.getModelType()) {
                        case "BatteryEvent":
                            if (newDiagnosisData.getBatteryEvent() != null) {
                                newDiagnosisData.getBatteryEvent().put(
                                        param.getKey(),
                                        (BatteryEvent) param.getValue());
                            } else {
                                HashMap<String, BatteryEvent> hashMap = new HashMap<>();

                                hashMap.put(
                                        param.getKey(),
                                        (BatteryEvent) param.getValue());
                                newDiagnosisData.setBatteryEvent(hashMap);
                            }
                            break;

                        case "CPUEvent":
                            if (newDiagnosisData.getCpuEvent() != null) {
                                newDiagnosisData.getCpuEvent().put(
                                        param.getKey(),
                                        (CPUEvent) param.getValue());
                            } else {
                                HashMap<String, CPUEvent> hashMap = new HashMap<>();

                                hashMap.put(
                                        param.getKey(),
                                        (CPUEvent) param.getValue());
                                newDiagnosisData.setCpuEvent(hashMap);
                            }
                            break;

                        case "StatusEvent":
                            if (newDiagnosisData.getStatusEvent() != null) {
                                newDiagnosisData.getStatusEvent().put(
                                        param.getKey(),
                                        (StatusEvent) param.getValue());
                            } else {
                                HashMap<String, StatusEvent> hashMap = new HashMap<>();

                                hashMap.put(
                                        param.getKey(),
                                        (StatusEvent) param.getValue());
                                newDiagnosisData.setStatusEvent(hashMap);
                            }
                            break;

                        case "ChargingEvent":
                            if (newDiagnosisData.getChargingEvent() != null) {
                                newDiagnosisData.getChargingEvent().put(
                                        param.getKey(),
                                        (ChargingEvent) param.getValue());
                            } else {
                                HashMap<String, ChargingEvent> hashMap = new HashMap<>();

                                hashMap.put(
                                        param.getKey(),
                                        (ChargingEvent) param.getValue());
                                newDiagnosisData.setChargingEvent(hashMap);
                            }
                            break;

                        case "NetworkEvent":
                            if (newDiagnosisData.getNetworkEvent() != null) {
                                newDiagnosisData.getNetworkEvent().put(
                                        param.getKey(),
                                        (NetworkEvent) param.getValue());
                            } else {
                                HashMap<String, NetworkEvent> hashMap = new HashMap<>();

                                hashMap.put(
                                        param.getKey(),
                                        (NetworkEvent) param.getValue());
                                newDiagnosisData.setNetworkEvent(hashMap);
                            }
                            break;

                        case "GPSEvent":
                            if (newDiagnosisData.getGpsEvent() != null) {
                                newDiagnosisData.getGpsEvent().put(
                                        param.getKey(),
                                        (GPSEvent) param.getValue());
                            } else {
                                HashMap<String, GPSEvent> hashMap = new HashMap<>();

                                hashMap.put(
                                        param.getKey(),
                                        (GPSEvent) param.getValue());
                                newDiagnosisData.setGpsEvent(hashMap);
                            }
                            break;

                        case "WifiEvent":
                            if (newDiagnosisData.getWifiEvent() != null) {
                                newDiagnosisData.getWifiEvent().put(
                                        param.getKey(),
                                        (WifiEvent) param.getValue());
                            } else {
                                HashMap<String, WifiEvent> hashMap = new HashMap<>();

                                hashMap.put(
                                        param.getKey(),
                                        (WifiEvent) param.getValue());
                                newDiagnosisData.setWifiEvent(hashMap);
                            }
                            break;

                        case "StorageEvent":
                            if (newDiagnosisData.getStorageEvent() != null) {
                                newDiagnosisData.getStorageEvent().put(
                                        param.getKey(),
                                        (StorageEvent) param.getValue());
                            } else {
                                HashMap<String, StorageEvent> hashMap = new HashMap<>();

                                hashMap.put(
                                        param.getKey(),
                                        (StorageEvent) param.getValue());
                                newDiagnosisData.setStorageEvent(hashMap);
                            }
                            break;

                        case "SensorEvent":
                            if (newDiagnosisData.getSenorDataEvent() != null) {
                                newDiagnosisData.getSenorDataEvent().put(
                                        param.getKey(),
                                        (SensorDataEvent) param.getValue());
                            } else {
                                HashMap<String, SensorDataEvent> hashMap = new HashMap<>();

                                hashMap.put(
                                        param.getKey(),
                                        (SensorDataEvent) param.getValue());
                                newDiagnosisData.setSenorDataEvent(hashMap);
                            }
                            break;

                        case "PhoneEvent":
                            if (newDiagnosisData.getPhoneEvent() != null) {
                                newDiagnosisData.getPhoneEvent().put(
                                        param.getKey(),
                                        (PhoneEvent) param.getValue());
                            } else {
                                HashMap<String, PhoneEvent> hashMap = new HashMap<>();

                                hashMap.put(
                                        param.getKey(),
                                        (PhoneEvent) param.getValue());
                                newDiagnosisData.setPhoneEvent(hashMap);
                            }
                            break;
                    }
                }
            }

        }
        return newDiagnosisData;
    }

    public static boolean hasFailedFeature(ArrayList<DiagnosisFeature> features) {
        // Returns true when any feature has status 2 or 0. The RxJava any operator runs
        // synchronously through blockingGet and stops at the first match. A null or empty list
        // gives false.
        if (features != null && features.size() > 0) {
            return (Boolean) Flowable.fromIterable(features)
                    .any(DiagnosisUtils::isFaultyOrSkipped)
                    .blockingGet();
        }

        return false;
    }

    private static boolean isFaultyOrSkipped(DiagnosisFeature diagnosisFeature) throws Exception {
        // 2 is faulty, 0 is skipped
        return diagnosisFeature.getStatus() == 2
                || diagnosisFeature.getStatus() == 0;
    }

    /**
     * Luhn check: walking from the last character, every second digit is doubled, and the digits
     * of each value are summed through /10 and %10. The code is valid when the total is a multiple
     * of 10. For example, "18" gives 8 plus 1 doubled to 2, a total of 10, so it is valid. An
     * empty string gives 0 and is valid.
     */
    public static boolean isValidLuhnNumber(String code) {
        int sum = 0;
        int length = code.length();
        int factor = 0;
        int input_number;

        for (int i = length - 1; i >= 0; i--) {

            input_number = code.charAt(i) - '0';
            if (factor == 1) {
                input_number = input_number * 2;
            }
            sum = sum + input_number / 10 + input_number % 10;
            factor = (factor ^ 1);
        }
        return (sum % 10 == 0);
    }

    /**
     * Builds the charging feature with id 21 directly, since createFeature has no case for
     * ChargingEvent.
     */
    public static DiagnosisFeature createUsbEventFeature() {
        return new DiagnosisFeature(
                21,
                "Charging",
                new ChargingEvent(),
                R.layout.partial_diagnosis_usb_charging);
    }

    /**
     * Java matches case labels regardless of where default is written, so 1, 2, 0, 3 and -1 get
     * their own strings and any other status shows the skipped text.
     */
    public static int getStatusText(int status) {
        int stringId;
        switch (status) {
            default:
                stringId = R.string.status_skipped;
                break;
            case 1:
                stringId = R.string.status_completed;
                break;
            case 2:
                stringId = R.string.status_faulty;
                break;
            case 0:
                stringId = R.string.status_skipped;
                break;
            case 3:
                stringId = R.string.status_could_not_test;
                break;
            case -1:
                stringId = R.string.status_not_available;
                break;
        }
        return stringId;
    }

    /**
     * Any status other than 1, 2, 3, 0 or -1 returns -1, which is not a color resource. Status 2
     * and 3 share red, and 0 and -1 share the general text color.
     */
    public static int getStatusColor(int status) {
        int colorId;
        switch (status) {
            default:
                colorId = -1;
                break;
            case 1:
                colorId = R.color.alrelioGreen;
                break;
            case 2:
            case 3:
                colorId = R.color.red;
                break;
            case 0:
            case -1:
                colorId = R.color.general_text;
                break;
        }
        return colorId;
    }

    /**
     * SIM numbers 1 and 2 get their own message. Zero or any other number falls through to the
     * message for both SIMs missing.
     */
    public static int getSimMissingMessage(int simNumber) {
        switch (simNumber) {
            case 1:
                return R.string.sim1_not_found;
            case 2:
                return R.string.sim2_not_found;
            case 0:
            default:
                return R.string.both_sim_not_found;
        }
    }
}
