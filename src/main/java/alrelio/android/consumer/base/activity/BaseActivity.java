/*
 * Base of every screen, wiring it to the app graph and to its presenters. onCreate reads the app
 * component before inject runs, so a subclass's inject can use consumerPreferences, analytics and
 * flow; the ButterKnife bindings come only from setContentView(int), and onDestroy releases them.
 * Presenters reach the screen through attachPresenter, which hands them getPresenterView, and call
 * back through BaseCallback methods such as hideProgress, which ends in hideLoader. While the
 * screen is started it listens for the appOnline event and forwards it to onNetworkStateChanged.
 */
package alrelio.android.consumer.base.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.HashMap;

import alrelio.android.consumer.ActivityComponent;
import alrelio.android.consumer.ActivityComponentImpl;
import alrelio.android.consumer.android.AlrelioApp;
import alrelio.android.consumer.android.CoreComponent;
import alrelio.android.consumer.base.mvp.BaseCallback;
import alrelio.android.consumer.common.ActivityCallback;
import alrelio.android.consumer.common.analytics.AnalyticsTracker;
import alrelio.android.consumer.base.mvp.BasePresenter;
import alrelio.android.consumer.data.DataStore;
import alrelio.android.consumer.util.EventBus;
import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Every screen's base: injects the screen (inject), binds its views after setContentView, and
 * offers the toolbar, loader, message and connectivity helpers.
 */
public abstract class BaseActivity extends AppCompatActivity implements BaseCallback {
    protected Context context;
    protected AnalyticsTracker analytics;
    protected HashMap<String, Object> attributes = new HashMap<>();
    protected View baseToolbar;
    /**
     * The intent's "flow" extra, read in onCreate; null when the screen was started without that
     * extra.
     */
    protected String flow;
    public Dialog dialog;
    /**
     * At most one loader is kept: showLoader replaces it and hideLoader drops it.
     */
    private ProgressDialog loader;
    /**
     * Set by setContentView(int); it stays null for a screen that never calls that overload, which
     * onDestroy allows for.
     */
    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        analytics = new AnalyticsTracker(this);
        // The cast assumes the application is an AlrelioApp; the same component also builds the
        // injection below.
        consumerPreferences = ((AlrelioApp) getApplication()).getComponent().provideConsumerStore();
        bottomSheetDialog = new BottomSheetDialog(this);
        flow = getIntent().getStringExtra("flow");
        // Injection runs last, so members injected by a subclass can already rely on context,
        // analytics, consumerPreferences, bottomSheetDialog and flow.
        inject(new ActivityComponentImpl(((AlrelioApp) getApplication()).getComponent()));
    }

    protected abstract void inject(ActivityComponent appComponent);

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Binding after super.setContentView means the layout's views already exist; content set
        // through another overload gets no bindings.
        unbinder = ButterKnife.bind(this);
    }

    public void setupToolbar(String title, int textColor, int backgroundColor, int navigationIcon) {
        ActionBar actionBar = getSupportActionBar();
        // Nothing happens on a screen whose theme gives it no action bar.
        if (actionBar == null) return;
        // The mask drops the alpha byte before formatting, so a color of 0xFF3366CC becomes
        // "#3366CC", the form the font tag takes.
        String color = String.format("#%06X", 0xFFFFFF & ContextCompat.getColor(this, textColor));
        actionBar.setTitle(Html.fromHtml("<font color='" + color + "'>" + title + "</font>"));
        actionBar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, backgroundColor)));
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(navigationIcon);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Returning true tells the framework the up navigation was handled, so only onBackFlow
        // decides where it leads.
        onBackFlow();
        return true;
    }

    /**
     * Where the toolbar's navigation icon leads.
     */
    public void onBackFlow() {
        onBackPressed();
    }

    public boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and a missing active network both count as offline.
        NetworkInfo network = manager != null ? manager.getActiveNetworkInfo() : null;
        return network != null && network.isConnected();
    }

    public void showLoader(String message, boolean cancelable) {
        // Dismissing first keeps one loader at a time; otherwise the earlier dialog would stay on
        // screen with no reference left to close it.
        hideLoader();
        // No title and an indeterminate spinner; cancelable lets the back key dismiss the dialog.
        loader = ProgressDialog.show(this, null, message, true, cancelable);
    }

    public void hideLoader() {
        // Can be called when nothing is shown; the reference is dropped either way.
        if (loader != null && loader.isShowing()) loader.dismiss();
        loader = null;
    }

    /**
     * Shows the message for the given toast duration.
     */
    public void showMessage(String message, int duration, boolean isError) {
        // duration is a Toast length such as Toast.LENGTH_SHORT. Presenters call BaseCallback's
        // two-argument showMessage, which is a separate method from this one.
        Toast.makeText(this, message, duration).show();
    }

    protected String getScreenName() {
        return getClass().getSimpleName();
    }

    /**
     * What attachPresenter hands to presenters; a subclass can override it to have presenters
     * report to another callback.
     */
    protected BaseCallback getPresenterView() {
        return this;
    }

    @Override
    protected void onDestroy() {
        // The loader is dismissed while the window still exists, before super.onDestroy, and then
        // the bindings are released.
        hideLoader();
        if (unbinder != null) unbinder.unbind();
        super.onDestroy();
    }

    protected DataStore consumerPreferences;
    public BottomSheetDialog bottomSheetDialog;
    protected View vDivider;

    @Override
    public void hideProgress() {
        // BaseCallback's hideProgress, which BasePresenter calls on every failure and error,
        // closes the loader opened by showLoader.
        hideLoader();
    }

    /**
     * The presenter reports to this screen's view from now on.
     */
    protected void attachPresenter(BasePresenter presenter) {
        // A null presenter is ignored.
        if (presenter != null) presenter.attach(getPresenterView());
    }

    /**
     * Runs the action for a signed-in consumer (an access token is stored), otherwise the
     * alternative, when given.
     */
    public void runIfLoggedIn(Runnable action, Runnable otherwise) {
        // A null or empty token runs the alternative; consumerPreferences is set in onCreate, so
        // this must not be called earlier.
        if (!TextUtils.isEmpty(consumerPreferences.getAccessToken())) action.run();
        else if (otherwise != null) otherwise.run();
    }

    public void hideKeyboard() {
        View focused = getCurrentFocus();
        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Without a focused view there is no window token, so nothing is hidden.
        if (focused != null && manager != null) manager.hideSoftInputFromWindow(focused.getWindowToken(), 0);
    }

    /**
     * Loads the screen again from its intent.
     */
    public void reloadData() {
        // recreate runs the lifecycle again from onCreate with the same intent, so flow and
        // injection are redone.
        recreate();
    }

    protected String getToolbarTitle() {
        // String.valueOf turns a missing title into the text "null".
        return String.valueOf(getTitle());
    }

    /**
     * Only one callback is held; each call to setActivityCallback replaces the last.
     */
    private ActivityCallback activityCallback;

    /**
     * The results this screen receives are handed on to the callback as well.
     */
    public void setActivityCallback(ActivityCallback activityCallback) {
        this.activityCallback = activityCallback;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The callback sees the result after super's handling of it.
        if (activityCallback != null) activityCallback.onActivityResult(requestCode, resultCode, data);
    }

    public String getBrandName() {
        return null;
    }

    protected String getSubcategoryName() {
        return null;
    }

    protected String getEventName() {
        // Defaults to the class's simple name, for example "CartActivity" for a class of that
        // name.
        return getScreenName();
    }

    /**
     * The app graph, for a helper that sends the screen's requests itself (getApiService,
     * getSchedulers).
     */
    public CoreComponent getNetworkModule() {
        return ((AlrelioApp) getApplication()).getComponent();
    }

    public BottomSheetDialog getBottomSheetDialog() {
        return bottomSheetDialog;
    }

    /**
     * Fills the screen once its extras are read.
     */
    public void setupContent() {
    }

    public void showKeyboard(EditText editText) {
        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) manager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * The key of this screen's subscription: the same object goes to subscribe and to unsubscribe.
     */
    private final Object networkStateListener = new Object();

    /**
     * Called when the app is back online (the "appOnline" event) while this screen is started.
     */
    public void onNetworkStateChanged() {
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Subscribing in onStart and unsubscribing in onStop limits the event to the time the
        // screen is started.
        EventBus.subscribe("appOnline", networkStateListener, network -> onNetworkStateChanged());
    }

    @Override
    protected void onStop() {
        // Unsubscribing before super.onStop means no event arrives while the screen stops.
        EventBus.unsubscribe("appOnline", networkStateListener);
        super.onStop();
    }
}
