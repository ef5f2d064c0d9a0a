package alrelio.android.consumer.common.config;

/**
 * The runtime permissions the diagnosis tests ask for.
 */
public class DiagnosisPermissions {
    /**
     * The microphone test (18) records the user's voice.
     */
    public static final String[] MICROPHONE = {"android.permission.RECORD_AUDIO"};
    /**
     * The screen check (1) and the camera tests (27, 28) use the camera.
     */
    public static final String[] CAMERA = {"android.permission.CAMERA"};
}
