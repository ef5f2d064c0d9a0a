package alrelio.android.consumer.crackdetection;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import alrelio.android.consumer.AppComponent2;
import alrelio.android.consumer.R;
import alrelio.android.consumer.base.activity.BaseActivity;

/**
 * The introduction to the mirror test of the screen (crack detection), opened from the screen
 * named as its source.
 */
public class CrackScreenIntroActivity extends BaseActivity {

    public static Intent newIntent(Context context, String source) {
        return new Intent(context, CrackScreenIntroActivity.class).putExtra("source", source);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crack_screen_intro);
        setTitle(getIntent().getStringExtra("source"));
    }

    @Override
    protected void inject(AppComponent2 appComponent) {
    }
}
