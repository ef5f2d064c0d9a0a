package alrelio.android.consumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import alrelio.android.consumer.android.AlrelioApp;

/**
 * The start command (README): starts the manifest's application under Robolectric and says what it did.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() {
        AlrelioApp app = (AlrelioApp) RuntimeEnvironment.getApplication();
        System.out.println("Started " + app.getClass().getName() + "; consumer " + app.getComponent().provideConsumerStore().getConsumerId()
                + "; server " + app.getComponent().provideConsumerStore().getBaseUrl());
    }
}
