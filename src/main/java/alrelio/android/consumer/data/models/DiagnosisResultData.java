package alrelio.android.consumer.data.models;

import com.google.gson.annotations.SerializedName;

/**
 * The server's answer to posted diagnosis data: the run's unique id.
 */
public class DiagnosisResultData {
    @SerializedName("DiagnosisUUID")
    private String diagnosisUUID;

    public String getDiagnosisUUID() {
        return diagnosisUUID;
    }
}
