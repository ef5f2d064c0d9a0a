package alrelio.android.consumer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.widget.ListView;

import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.util.function.BooleanSupplier;

import alrelio.android.consumer.data.models.ConsumerProduct;
import alrelio.android.consumer.ownership.deviceDetails.DeviceDetailsActivity;
import alrelio.android.consumer.user.profile.places.searchArea.SearchAreaActivity;

/**
 * Runs the main looper until the condition holds (network replies arrive on it), for five seconds at most.
 */
public final class TestRun {
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not met in time");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** The screen that the activity opens next. */
    public static Intent nextStarted(Activity activity) {
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The device's screen, Raise a request pressed on its services tab. */
    public static DeviceDetailsActivity pressRaiseRequest(ConsumerProduct product) {
        DeviceDetailsActivity activity = Robolectric.buildActivity(DeviceDetailsActivity.class,
                DeviceDetailsActivity.createIntent(RuntimeEnvironment.getApplication(), product, false, "Home")).setup().get();
        await(() -> activity.findViewById(R.id.btnRaiseRequest) != null);
        activity.findViewById(R.id.btnRaiseRequest).performClick();
        return activity;
    }

    /** Raises a request from the services tab of the device's screen: the screen that opens. */
    public static Intent raiseRequest(ConsumerProduct product) {
        return nextStarted(pressRaiseRequest(product));
    }

    /** Chooses the first of the consumer's places in the area search that the intent opens: the search. */
    public static SearchAreaActivity chooseFirstPlace(Intent intent) {
        SearchAreaActivity search = Robolectric.buildActivity(SearchAreaActivity.class, intent).setup().get();
        ListView places = search.findViewById(R.id.lvAddresses);
        await(() -> places.getCount() > 0);
        places.performItemClick(null, 0, 0);
        return search;
    }

    /**
     * Brings WorkManager up for this test's application, as its start-up provider does before the
     * application starts on a device (Robolectric runs no provider, and WorkManager's instance is
     * static, so it would outlive the application of an earlier test). The device's network is up
     * (validated), so work that needs it runs.
     */
    public static void startWorkManager() {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
        Configuration configuration = new Configuration.Builder().build();
        WorkManagerImpl.setDelegate(new WorkManagerImpl(app, configuration, new WorkManagerTaskExecutor(configuration.getTaskExecutor())));
    }
}
