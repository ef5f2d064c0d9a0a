package alrelio.android.consumer.data.models;

/**
 * A device that the consumer owns, as the server sends it.
 */
public class ConsumerProduct {
    private int ConsumerProductID;

    public int getConsumerProductID() {
        return ConsumerProductID;
    }
}
