/*
 * Shows a titled list of instruction texts taken from intent extras, set by either createIntent.
 * Proceeding starts the stored next intent if one was put in, then sets RESULT_OK and finishes, so
 * a caller waiting for a result hears OK either way. Each item is reduced to its text and shown as
 * a one-line list row.
 */
package alrelio.android.consumer.common.instruction;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import alrelio.android.consumer.ActivityComponent;
import alrelio.android.consumer.R;
import alrelio.android.consumer.base.activity.BaseActivity;

/**
 * Instructions under their title; proceeding opens the next screen, when given, and answers
 * RESULT_OK to the caller.
 */
public class InstructionsActivity extends BaseActivity {

    /**
     * No next intent is put here, so proceeding only returns RESULT_OK to the caller.
     */
    public static Intent createIntent(Context context, ArrayList<InstructionItem> items, String title) {
        return new Intent(context, InstructionsActivity.class).putParcelableArrayListExtra("InstructionItems", items).putExtra("title", title);
    }

    /**
     * Instructions that, on proceeding, open the next screen.
     */
    public static Intent createIntent(Context context, ArrayList<InstructionItem> items, Intent nextIntent) {
        // This form puts no title extra, so getStringExtra gives null and the title view shows
        // empty.
        return new Intent(context, InstructionsActivity.class).putParcelableArrayListExtra("InstructionItems", items)
                .putExtra("nextIntent", nextIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instructions);
        ((TextView) findViewById(R.id.tvInstructionTitle)).setText(getIntent().getStringExtra("title"));
        ArrayList<String> texts = new ArrayList<>();
        // Both createIntent forms put this extra; iterating it assumes the list passed in was not
        // null.
        for (InstructionItem item : getIntent().<InstructionItem>getParcelableArrayListExtra("InstructionItems")) texts.add(item.getText());
        ((ListView) findViewById(R.id.lvInstructions)).setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, texts));
        findViewById(R.id.btnProceed).setOnClickListener(v -> {
            // The next screen is started before finish, so it opens as this one closes.
            if (getIntent().hasExtra("nextIntent")) startActivity(getIntent().getParcelableExtra("nextIntent"));
            setResult(RESULT_OK);
            finish();
        });
    }

    @Override
    protected void inject(ActivityComponent appComponent) {
    }
}
