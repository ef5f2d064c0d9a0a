/*
 * Loads a URL from intent extras into a WebView and shows the title extra as the activity title.
 * Both createIntent forms end in the same two extras, url and title.
 */
package alrelio.android.consumer.common.webView;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import alrelio.android.consumer.ActivityComponent;
import alrelio.android.consumer.R;
import alrelio.android.consumer.base.activity.BaseActivity;

/**
 * Shows the web page handed in, under the title handed in.
 */
public class WebViewActivity extends BaseActivity {

    public static Intent createIntent(Context context, String url, String title) {
        return new Intent(context, WebViewActivity.class).putExtra("url", url).putExtra("title", title);
    }

    /**
     * Accepts a subtitle and flags but forwards only url and title, so those extra arguments
     * change nothing on the screen.
     */
    public static Intent createIntent(Context context, String url, String title, String subtitle, boolean... flags) {
        return createIntent(context, url, title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        setTitle(getIntent().getStringExtra("title"));
        ((WebView) findViewById(R.id.wvPage)).loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    protected void inject(ActivityComponent appComponent) {
    }
}
