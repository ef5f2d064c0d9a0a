package alrelio.android.consumer.data.models;

/**
 * The app's configuration from the server, kept in Hawk under "appConfig".
 */
public class Config {
    private long CallCenterNumber;

    public long getCallCenterNumber() {
        return CallCenterNumber;
    }
}
