package alrelio.android.consumer.webservice.model;

/**
 * The server's reply envelope: whether the request succeeded, a message, and the data.
 */
public class AlrelioResponse<T> {
    private boolean success;
    private String msg;
    private T data;
    private boolean offline;

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    /**
     * A reply kept on the device, given while the app is offline.
     */
    public boolean isOffline() {
        return offline;
    }
}
