package alrelio.android.consumer.base.repository;

/**
 * Holds the requests a screen has under way.
 */
public class BaseRepository {
}
