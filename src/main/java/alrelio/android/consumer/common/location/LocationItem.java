package alrelio.android.consumer.common.location;

/**
 * A place found near the consumer's location.
 */
public class LocationItem {
}
