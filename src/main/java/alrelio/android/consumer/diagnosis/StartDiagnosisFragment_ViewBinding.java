/*
 * Connects StartDiagnosisFragment's list, header and Done button to the views in its layout, and
 * routes Done taps to done() through a debouncing listener that drops rapid repeat taps.
 */
package alrelio.android.consumer.diagnosis;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import alrelio.android.consumer.R;

public class StartDiagnosisFragment_ViewBinding implements Unbinder {
    private StartDiagnosisFragment target;

    private View btnDoneView;

    public StartDiagnosisFragment_ViewBinding(final StartDiagnosisFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView* throws when the id is missing from the layout, so all three views must
        // exist in the inflated layout.
        target.rvDiagnosisCategory = Utils.findRequiredViewAsType(source, R.id.rvDiagnosisCategory, "field 'rvDiagnosisCategory'", RecyclerView.class);
        target.tvHeader = Utils.findRequiredViewAsType(source, R.id.tvHeader, "field 'tvHeader'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btnDone, "field 'btnDone' and method 'done'");
        target.btnDone = Utils.castView(view, R.id.btnDone, "field 'btnDone'", Button.class);
        btnDoneView = view;
        // Holds target, so the fragment's done() runs on each accepted click.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.done(v);
            }
        });
    }

    @Override
    public void unbind() {
    }
}
