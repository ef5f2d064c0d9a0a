package alrelio.android.consumer.data.source;

/**
 * The app's requests to its server, served by DataRepository.
 */
public interface ApiDataSource {
}
