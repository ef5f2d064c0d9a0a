package alrelio.android.consumer.diagnosis.models.events;

import java.io.Serializable;
import java.util.HashMap;

/**
 * How a test shows (the configuration shipped in res/raw/app_config.json): its name and group,
 * whether it runs hidden, whether an unavailable result is listed, its repair (IRIS) code, its
 * event model, and the display names, units and images of the event's fields.
 */
public class DiagnosisConfigEvent implements Serializable {
    private boolean hidden;
    private boolean showNotAvailable;
    private String displayName;
    private String groupName;
    private String IRISCode;
    private String modelType;
    private HashMap<String, String> eventNames;
    private HashMap<String, String> eventUnits;
    private HashMap<String, String> eventImages;

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public boolean isShowNotAvailable() {
        return showNotAvailable;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getIRISCode() {
        return IRISCode;
    }

    public String getModelType() {
        return modelType;
    }

    public void setModelType(String modelType) {
        this.modelType = modelType;
    }

    public HashMap<String, String> getEventNames() {
        return eventNames;
    }

    public HashMap<String, String> getEventUnits() {
        return eventUnits;
    }

    public HashMap<String, String> getEventImages() {
        return eventImages;
    }
}
