/*
 * Binds DiagnosisActivity's views. The constructor finds three views under the given root and
 * stores them in the activity's fields, on top of whatever the base binding sets up. unbind later
 * nulls the same fields and then lets the base clear its own.
 */
package alrelio.android.consumer.diagnosis;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import butterknife.internal.Utils;

import alrelio.android.consumer.R;
import alrelio.android.consumer.base.activity.BaseActivity_ViewBinding;

public class DiagnosisActivity_ViewBinding extends BaseActivity_ViewBinding {
    private DiagnosisActivity target;

    public DiagnosisActivity_ViewBinding(DiagnosisActivity target) {
        // When no root is given, the window's decor view is searched, which covers the whole
        // content hierarchy.
        this(target, target.getWindow().getDecorView());
    }

    public DiagnosisActivity_ViewBinding(DiagnosisActivity target, View source) {
        super(target, source);
        this.target = target;
        // Throws if the id is missing or the view has another type; the quoted text names the
        // field in that error.
        target.llDiagnosis = Utils.findRequiredViewAsType(source, R.id.llDiagnosis, "field 'llDiagnosis'", LinearLayout.class);
        target.pbDiagnosis = Utils.findRequiredViewAsType(source, R.id.pbDiagnosis, "field 'pbDiagnosis'", ProgressBar.class);
        target.scrollview = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'scrollview'", ScrollView.class);
    }

    @Override
    public void unbind() {
        DiagnosisActivity target = this.target;
        // A second unbind fails loudly, because target is cleared on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.llDiagnosis = null;
        target.pbDiagnosis = null;
        target.scrollview = null;
        super.unbind();
    }
}
