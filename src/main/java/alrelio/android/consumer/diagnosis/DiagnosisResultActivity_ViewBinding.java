/*
 * Wires DiagnosisResultActivity to its layout in the ButterKnife style. Each constructor looks up
 * required views by id in the source view, casts them and stores them in the activity's
 * package-private fields. It also routes clicks on btnLeft, btnRight and btn_done to onClickLeft,
 * onClickRight and onClickDone. The base binding runs first, through super.
 */
package alrelio.android.consumer.diagnosis;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import alrelio.android.consumer.R;
import alrelio.android.consumer.base.activity.BaseActivity_ViewBinding;

public class DiagnosisResultActivity_ViewBinding extends BaseActivity_ViewBinding {
    private DiagnosisResultActivity target;
    /**
     * Each clickable view is kept alongside the target after its listener is set.
     */
    private View viewBtnLeft;
    private View viewBtnRight;
    private View viewBtnDone;

    public DiagnosisResultActivity_ViewBinding(DiagnosisResultActivity target) {
        // With no source given, the window's decor view is searched, so setContentView must have
        // run before this constructor.
        this(target, target.getWindow().getDecorView());
    }

    public DiagnosisResultActivity_ViewBinding(final DiagnosisResultActivity target, View source) {
        super(target, source);

        this.target = target;

        // The findRequired helpers throw with the given field description when an id is missing,
        // so a layout lacking any of these views fails at bind time.
        target.rvDiagnosisGroupResult = Utils.findRequiredViewAsType(source, R.id.rvDiagnosisGroupResult, "field 'rvDiagnosisGroupResult'", RecyclerView.class);
         target.rlActionButtons = Utils.findRequiredViewAsType(source, R.id.rlActionButtons, "field 'rlActionButtons'", RelativeLayout.class);
        View view = Utils.findRequiredView(source, R.id.btnLeft, "field 'btnLeft' and method 'onClickLeft'");
        target.btnLeft = Utils.castView(view, R.id.btnLeft, "field 'btnLeft'", Button.class);
        viewBtnLeft = view;
        // DebouncingOnClickListener drops repeat clicks that arrive before it re-enables itself,
        // so a quick double tap calls the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickLeft(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnRight, "field 'btnRight' and method 'onClickRight'");
        target.btnRight = Utils.castView(view, R.id.btnRight, "field 'btnRight'", Button.class);
        viewBtnRight = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickRight(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_done, "field 'btnDone' and method 'onClickDone'");
        target.btnDone = Utils.castView(view, R.id.btn_done, "field 'btnDone'", Button.class);
        viewBtnDone = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickDone(v);
            }
        });
        target.repairOption = Utils.findRequiredViewAsType(source,R.id.repair_option,"field 'repairOption'", LinearLayout.class);
    }
}
