/*
 * Connects RaiseRequestResponseFragment's annotated fields to the views of the given layout. It
 * also wires the action text and the close cross to the fragment's takeAction and exitActivity.
 * unbind reverses this, clearing the fields and both click listeners, and may run only once per
 * binding.
 */
package alrelio.android.consumer.service.raiseRequestResponse;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import alrelio.android.consumer.R;

public class RaiseRequestResponseFragment_ViewBinding implements Unbinder {
    private RaiseRequestResponseFragment target;

    private View tvActionView;
    private View ivCrossView;

    /**
     * Each lookup throws if its id is missing from the source view, so the layout must contain all
     * seven ids used here.
     */
    public RaiseRequestResponseFragment_ViewBinding(RaiseRequestResponseFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.tvAction, "field 'tvAction' and method 'takeAction'");
        target.tvAction = Utils.castView(view, R.id.tvAction, "field 'tvAction'", TextView.class);
        tvActionView = view;
        // The debouncing listener filters rapid repeat taps before calling takeAction.
        tvActionView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.takeAction();
            }
        });

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.tvResponse = Utils.findRequiredViewAsType(source, R.id.tvResponse, "field 'tvResponse'", TextView.class);
        target.tvExtraText = Utils.findRequiredViewAsType(source, R.id.tvExtraText, "field 'tvExtraText'", TextView.class);
        target.vDividerExtratext = Utils.findRequiredView(source, R.id.vDividerExtratext, "field 'vDividerExtratext'");

        target.ivRaiseRequestThumbnail = Utils.findRequiredViewAsType(source, R.id.ivRaiseRequestThumbnail, "field 'ivRaiseRequestThumbnail'", ImageView.class);

        // The cross has no field in the fragment; only its view is kept here, so that unbind can
        // detach its listener.
        view = Utils.findRequiredView(source, R.id.ivCross, "method 'exitActivity'");
        ivCrossView = view;
        ivCrossView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.exitActivity();
            }
        });
    }

    @Override
    public void unbind() {
        RaiseRequestResponseFragment target = this.target;
        // A second unbind throws, because target is set to null on the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.tvAction = null;
        target.tvTitle = null;
        target.tvResponse = null;
        target.tvExtraText = null;
        target.vDividerExtratext = null;
        target.ivRaiseRequestThumbnail = null;
        // Listeners are removed so the views stop calling into the fragment after unbinding.
        tvActionView.setOnClickListener(null);
        ivCrossView.setOnClickListener(null);
    }
}
