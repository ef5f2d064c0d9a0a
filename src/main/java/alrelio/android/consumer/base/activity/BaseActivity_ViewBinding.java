/*
 * Fills the shared view fields of a BaseActivity from its layout and clears them again; unbind
 * works once per binding.
 */
package alrelio.android.consumer.base.activity;

import android.view.View;

import alrelio.android.consumer.R;
import butterknife.Unbinder;

/**
 * Binds the views every screen shares: the toolbar of the action bar.
 */
public class BaseActivity_ViewBinding implements Unbinder {
    private BaseActivity target;

    public BaseActivity_ViewBinding(BaseActivity target, View source) {
        this.target = target;
        // findViewById gives null when the layout has no view with the id, so either field can
        // stay null.
        target.baseToolbar = source.findViewById(R.id.action_bar);
        target.vDivider = source.findViewById(R.id.vDivider);
    }

    @Override
    public void unbind() {
        // target is nulled by the first unbind, so a second one throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.baseToolbar = null;
        target.vDivider = null;
        target = null;
    }
}
