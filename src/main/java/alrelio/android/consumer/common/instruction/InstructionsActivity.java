package alrelio.android.consumer.common.instruction;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import alrelio.android.consumer.AppComponent2;
import alrelio.android.consumer.R;
import alrelio.android.consumer.base.activity.BaseActivity;

/**
 * Instructions under their title; proceeding answers RESULT_OK to the caller.
 */
public class InstructionsActivity extends BaseActivity {

    public static Intent createIntent(Context context, ArrayList<InstructionItem> items, String title) {
        return new Intent(context, InstructionsActivity.class).putParcelableArrayListExtra("InstructionItems", items).putExtra("title", title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instructions);
        ((TextView) findViewById(R.id.tvInstructionTitle)).setText(getIntent().getStringExtra("title"));
        ArrayList<String> texts = new ArrayList<>();
        for (InstructionItem item : getIntent().<InstructionItem>getParcelableArrayListExtra("InstructionItems")) texts.add(item.getText());
        ((ListView) findViewById(R.id.lvInstructions)).setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, texts));
        findViewById(R.id.btnProceed).setOnClickListener(v -> {
            setResult(RESULT_OK);
            finish();
        });
    }

    @Override
    protected void inject(AppComponent2 appComponent) {
    }
}
