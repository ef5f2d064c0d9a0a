/*
 * Base of every fragment, wired to the app graph and to its host screen. onAttach sets context,
 * analytics and consumerPreferences and then calls inject; onCreate, which the lifecycle runs
 * after it, derives appContext, baseActivity and flow from them. onCreateView builds the view
 * through createView and binds it, and onDestroyView releases those bindings, so they last as long
 * as the view. Helpers for the toolbar, loader and finishing go through baseActivity or
 * getActivity and do nothing when the host is missing or is not a BaseActivity.
 */
package alrelio.android.consumer.base.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.HashMap;

import alrelio.android.consumer.ActivityComponent;
import alrelio.android.consumer.ActivityComponentImpl;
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
    /**
     * Reset to false in onDestroyView; this class never sets it to true.
     */
    protected boolean isViewReady;
    private Unbinder unbinder;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        analytics = new AnalyticsTracker(context);
        AlrelioApp app = (AlrelioApp) context.getApplicationContext();
        consumerPreferences = app.getComponent().provideConsumerStore();
        // Injection comes after the fields above, so injected members may use them; it runs again
        // on each attach.
        inject(new ActivityComponentImpl(app.getComponent()));
    }

    protected abstract void inject(ActivityComponent appComponent);

    public abstract View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = createView(inflater, container, savedInstanceState);
        // Binding against the created view instead of the activity finds only the fragment's own
        // views.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    /**
     * The presenter reports to this fragment's view from now on.
     */
    protected void attachPresenter(BasePresenter presenter) {
        // A null presenter is ignored.
        if (presenter != null) presenter.attach(getPresenterView());
    }

    /**
     * Runs the action for a signed-in consumer (an access token is stored), otherwise the
     * alternative, when given.
     */
    public void runAfterAuth(Runnable action, Runnable otherwise) {
        // Same rule as the screen's runIfLoggedIn: a null or empty token runs the alternative;
        // onAttach must have run first.
        if (!TextUtils.isEmpty(consumerPreferences.getAccessToken())) action.run();
        else if (otherwise != null) otherwise.run();
    }

    public boolean isConnected() {
        // No host, or a host that is not a BaseActivity, reads as offline.
        return getActivity() instanceof BaseActivity && ((BaseActivity) getActivity()).isConnected();
    }

    public void showMessage(String message, int duration, boolean isError) {
        Toast.makeText(context, message, duration).show();
    }

    public void hideLoader() {
        // Closes the host's loader, the one that showProgress opens.
        if (getActivity() instanceof BaseActivity) ((BaseActivity) getActivity()).hideLoader();
    }

    /**
     * True when the fragment handled back itself.
     */
    public boolean handleBack() {
        // false lets the host handle back as usual.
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
        // The bindings go with the view; the fragment itself can outlive it and get a new view
        // later.
        if (unbinder != null) unbinder.unbind();
        isViewReady = false;
        super.onDestroyView();
    }

    protected BaseActivity baseActivity;
    protected Context appContext;
    /**
     * The flow the host screen was opened from (its "flow" extra).
     */
    protected String flow;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // context was set in onAttach, which the lifecycle runs before onCreate.
        appContext = context.getApplicationContext();
        // baseActivity stays null under any other host, and the helpers that use it then do
        // nothing.
        if (getActivity() instanceof BaseActivity) baseActivity = (BaseActivity) getActivity();
        // flow is null when the host's intent has no such extra.
        if (getActivity() != null) flow = getActivity().getIntent().getStringExtra("flow");
    }

    public void setupToolbar(String title, int textColor, int backgroundColor, int navigationIcon) {
        if (baseActivity != null) baseActivity.setupToolbar(title, textColor, backgroundColor, navigationIcon);
    }

    public void showProgress(String message, boolean cancelable) {
        // Not BaseCallback's no-argument showProgress; this one opens the host's loader with the
        // message.
        if (baseActivity != null) baseActivity.showLoader(message, cancelable);
    }

    public void setTransition(int enterAnim, int exitAnim) {
        // Affects the next activity transition, so it belongs right after startActivity or
        // finishActivity.
        if (getActivity() != null) getActivity().overridePendingTransition(enterAnim, exitAnim);
    }

    public void finishActivity() {
        if (getActivity() != null) getActivity().finish();
    }

    public void hideKeyboard() {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The token comes from the fragment's view, so nothing happens before the view exists or
        // after it is gone.
        if (manager != null && getView() != null) manager.hideSoftInputFromWindow(getView().getWindowToken(), 0);
    }

    /**
     * Clears the errors shown on the screen's fields.
     */
    public void clearErrors() {
        if (getView() != null) clearErrors(getView());
    }

    private void clearErrors(View view) {
        // EditText extends TextView, so input fields are covered too.
        if (view instanceof TextView) ((TextView) view).setError(null);
        // Walks the whole tree depth first, so a form whose row holds two fields gets both errors
        // cleared.
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) clearErrors(((ViewGroup) view).getChildAt(i));
    }

    /**
     * Builds the fragment's view again, with fresh data.
     */
    public void reloadData() {
        // commitNow runs each transaction at once, so the detach, which destroys the view,
        // finishes before the attach builds it again through onCreateView.
        getParentFragmentManager().beginTransaction().detach(this).commitNow();
        getParentFragmentManager().beginTransaction().attach(this).commitNow();
    }

    protected String getBrandName() {
        return null;
    }

    protected String getSubcategoryName() {
        return null;
    }

    /**
     * The screen's bottom sheet.
     */
    protected Dialog dialog;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A new bottom sheet each time the view is made, so after reloadData the field holds a
        // fresh dialog.
        dialog = new BottomSheetDialog(context);
    }
}
