package alrelio.android.consumer.webservice.api;

/**
 * The server's endpoints, as Retrofit calls.
 */
public interface ApiService {
}
