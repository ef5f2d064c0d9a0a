package alrelio.android.consumer.diagnosis;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import alrelio.android.consumer.ActivityComponent;
import alrelio.android.consumer.R;
import alrelio.android.consumer.base.activity.BaseActivity;

/**
 * The dead-spot test: the screen is filled with one colour after another, a tap goes on to the
 * next, and the user looks for spots that stay dark. After the last colour it returns RESULT_OK;
 * the diagnosis then asks whether a dead spot was seen.
 */
public class DiagnoseBlankScreen extends BaseActivity {
    private static final int[] COLOURS = {Color.WHITE, Color.BLACK, Color.RED, Color.GREEN, Color.BLUE};
    private int shown;

    public static Intent createIntent(Context context) {
        return new Intent(context, DiagnoseBlankScreen.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diagnose_blank_screen);
        View screen = findViewById(R.id.vBlankScreen);
        screen.setBackgroundColor(COLOURS[0]);
        screen.setOnClickListener(this::showNextColour);
    }

    private void showNextColour(View screen) {
        findViewById(R.id.tvBlankScreenHint).setVisibility(View.GONE);
        if (++shown < COLOURS.length) {
            screen.setBackgroundColor(COLOURS[shown]);
        } else {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void inject(ActivityComponent appComponent) {
    }
}
