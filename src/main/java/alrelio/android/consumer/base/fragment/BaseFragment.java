package alrelio.android.consumer.base.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.util.HashMap;

import alrelio.android.consumer.AppComponent2;
import alrelio.android.consumer.AppComponent2Impl;
import alrelio.android.consumer.android.AlrelioApp;
import alrelio.android.consumer.base.activity.BaseActivity;
import alrelio.android.consumer.base.mvp.BaseCallback;
import alrelio.android.consumer.base.mvp.BasePresenter;
import alrelio.android.consumer.common.analytics.AnalyticsTracker;
import alrelio.android.consumer.data.DataStore;
import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Every fragment's base: injects the fragment (inject), binds the view that createView makes, and
 * offers the message, loader, connectivity and sign-in helpers of its screen.
 */
public abstract class BaseFragment extends Fragment implements BaseCallback {
    protected Context context;
    protected AnalyticsTracker analytics;
    protected HashMap<String, Object> attributes = new HashMap<>();
    protected DataStore consumerPreferences;
    protected boolean isViewReady;
    private Unbinder unbinder;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        analytics = new AnalyticsTracker(context);
        AlrelioApp app = (AlrelioApp) context.getApplicationContext();
        consumerPreferences = app.getComponent().provideConsumerStore();
        inject(new AppComponent2Impl(app.getComponent()));
    }

    protected abstract void inject(AppComponent2 appComponent);

    public abstract View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = createView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    /**
     * The presenter reports to this fragment's view from now on.
     */
    protected void attachPresenter(BasePresenter presenter) {
        if (presenter != null) presenter.attach(getPresenterView());
    }

    /**
     * Runs the action for a signed-in consumer (an access token is stored), otherwise the
     * alternative, when given.
     */
    public void runAfterAuth(Runnable action, Runnable otherwise) {
        if (!TextUtils.isEmpty(consumerPreferences.getAccessToken())) action.run();
        else if (otherwise != null) otherwise.run();
    }

    public boolean isConnected() {
        return getActivity() instanceof BaseActivity && ((BaseActivity) getActivity()).isConnected();
    }

    public void showMessage(String message, int duration, boolean isError) {
        Toast.makeText(context, message, duration).show();
    }

    public void hideLoader() {
        if (getActivity() instanceof BaseActivity) ((BaseActivity) getActivity()).hideLoader();
    }

    /**
     * True when the fragment handled back itself.
     */
    public boolean handleBack() {
        return false;
    }

    protected String getScreenName() {
        return getClass().getSimpleName();
    }

    protected BaseCallback getPresenterView() {
        return this;
    }

    @Override
    public void onDestroyView() {
        if (unbinder != null) unbinder.unbind();
        isViewReady = false;
        super.onDestroyView();
    }
}
