/*
 * Runs as a background WorkManager job that posts the device's activation data without a screen.
 * Each run, doWork first builds a component from the application's component and injects the
 * context, data store and presenter. Then, unless the data store's WarrantyRegisteredOnServer flag
 * is set, it stores the elapsed time since boot under TotalBootTime and submits activation data
 * built from the stored name, mobile number and email. The worker is also the presenter's view, so
 * the outcome comes back to onActivationSubmitted, which only logs it.
 */
package alrelio.android.consumer.warrantyregistration.boot;

import android.content.Context;
import android.os.SystemClock;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.orhanobut.hawk.Hawk;
import com.orhanobut.logger.Logger;

import alrelio.android.consumer.AppComponentImpl;
import alrelio.android.consumer.android.AlrelioApp;
import alrelio.android.consumer.base.activity.ActivityModule;
import alrelio.android.consumer.data.DataStore;
import alrelio.android.consumer.warrantyregistration.warranty.WarrantyRegistrationContract;
import alrelio.android.consumer.warrantyregistration.warranty.WarrantyRegistrationPresenter;

/**
 * Registers the device's activation with the server once, without a screen, with the signed-in
 * consumer's details. The stored flag of the server's answer keeps later runs from posting again.
 */
public class FirstBootWorker extends Worker implements WarrantyRegistrationContract.WarrantyRegistrationView {
    /**
     * These are package-private so FirstBootWorkerInjector can set them; they are read in doWork
     * only after its inject call.
     */
    Context context;
    DataStore dataStore;
    WarrantyRegistrationPresenter presenter;

    public FirstBootWorker(Context context, WorkerParameters params) {
        super(context, params);
    }

    @Override
    public Result doWork() {
        // Injection happens here, on every run, because the constructor gets only what WorkManager
        // passes; the worker itself goes into ActivityModule.
        AppComponentImpl.builder()
                .appComponent(((AlrelioApp) getApplicationContext()).getComponent())
                .activityModule(new ActivityModule(this))
                .build()
                .inject(this);
        if (!dataStore.getBoolean("WarrantyRegisteredOnServer")) {
            Hawk.put("TotalBootTime", SystemClock.elapsedRealtime());
            presenter.submitActivationData(presenter.buildActivationData(context, dataStore.getString("ConsumerName"),
                    dataStore.getMobileNumber(), dataStore.getString("ConsumerEmail")));
        }
        // Success is returned as soon as the submission is started, so WorkManager does not retry
        // on a failed registration; that outcome only arrives later at onActivationSubmitted.
        return Result.success();
    }

    @Override
    public void onActivationSubmitted(boolean registered) {
        Logger.i("First boot registration: " + registered);
    }
}
