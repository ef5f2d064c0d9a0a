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
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.HashMap;

import alrelio.android.consumer.AppComponent2;
import alrelio.android.consumer.AppComponent2Impl;
import alrelio.android.consumer.android.AlrelioApp;
import alrelio.android.consumer.base.mvp.BaseCallback;
import alrelio.android.consumer.common.ActivityCallback;
import alrelio.android.consumer.common.analytics.AnalyticsTracker;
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
    protected String flow;
    public Dialog dialog;
    private ProgressDialog loader;
    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        analytics = new AnalyticsTracker(this);
        flow = getIntent().getStringExtra("flow");
        inject(new AppComponent2Impl(((AlrelioApp) getApplication()).getComponent()));
    }

    protected abstract void inject(AppComponent2 appComponent);

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        unbinder = ButterKnife.bind(this);
    }

    public void setupToolbar(String title, int textColor, int backgroundColor, int navigationIcon) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar == null) return;
        String color = String.format("#%06X", 0xFFFFFF & ContextCompat.getColor(this, textColor));
        actionBar.setTitle(Html.fromHtml("<font color='" + color + "'>" + title + "</font>"));
        actionBar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, backgroundColor)));
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(navigationIcon);
    }

    @Override
    public boolean onSupportNavigateUp() {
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
        NetworkInfo network = manager != null ? manager.getActiveNetworkInfo() : null;
        return network != null && network.isConnected();
    }

    public void showLoader(String message, boolean cancelable) {
        hideLoader();
        loader = ProgressDialog.show(this, null, message, true, cancelable);
    }

    public void hideLoader() {
        if (loader != null && loader.isShowing()) loader.dismiss();
        loader = null;
    }

    /**
     * Shows the message for the given toast duration.
     */
    public void showMessage(String message, int duration, boolean isError) {
        Toast.makeText(this, message, duration).show();
    }

    protected String getScreenName() {
        return getClass().getSimpleName();
    }

    protected BaseCallback getPresenterView() {
        return this;
    }

    @Override
    protected void onDestroy() {
        hideLoader();
        if (unbinder != null) unbinder.unbind();
        super.onDestroy();
    }

    /**
     * The screen's bottom sheet, for the content a screen puts in it.
     */
    public BottomSheetDialog bottomSheetDialog;
    private ActivityCallback activityCallback;

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        if (bottomSheetDialog == null) bottomSheetDialog = new BottomSheetDialog(this);
    }

    /**
     * The results this screen receives are handed on to the callback as well.
     */
    public void setActivityCallback(ActivityCallback activityCallback) {
        this.activityCallback = activityCallback;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (activityCallback != null) activityCallback.onActivityResult(requestCode, resultCode, data);
    }

    public String getBrandName() {
        return null;
    }

    protected String getSubcategoryName() {
        return null;
    }

    protected String getEventName() {
        return getScreenName();
    }
}
