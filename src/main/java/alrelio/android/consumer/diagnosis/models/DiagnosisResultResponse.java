package alrelio.android.consumer.diagnosis.models;

import com.google.gson.annotations.SerializedName;

/**
 * The server's answer to posted diagnosis results: the id it keeps the run under.
 */
public class DiagnosisResultResponse {
    @SerializedName("DiagnosisID")
    private String diagnosisId;

    public String getDiagnosisId() {
        return diagnosisId;
    }
}
