/*
 * Binds ProfileFragmentGeneral's fields to its layout. Each required view is looked up by id and
 * cast, and the three dividers are gathered into one list. The update and edit buttons get
 * debounced listeners that pass the clicked view to the fragment's methods. unbind clears all of
 * this and may run only once per binding.
 */
package alrelio.android.consumer.user.profile.general;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import alrelio.android.consumer.R;

public class ProfileFragmentGeneral_ViewBinding implements Unbinder {
  private ProfileFragmentGeneral target;

  /**
   * Kept apart from the fragment's btnUpdate and btnEdit so unbind can still remove the listeners
   * after those fields are nulled.
   */
  private View finalUpdate;

  private View btnProfileEdit;

  public ProfileFragmentGeneral_ViewBinding(final ProfileFragmentGeneral target, View source) {
    this.target = target;

    // Several ids differ from the field names; for example, etNameProfile feeds etConsumerName and
    // final_update feeds btnUpdate. The description string names the field, so a missing id throws
    // an IllegalStateException that points at it.
    target.etConsumerName = Utils.findRequiredViewAsType(source, R.id.etNameProfile, "field 'etConsumerName'", EditText.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvMobileNumber = Utils.findRequiredViewAsType(source, R.id.tvMobileNumber, "field 'tvMobileNumber'", TextView.class);
    target.etAlternateNumber = Utils.findRequiredViewAsType(source, R.id.etAlternateNumberProfile, "field 'etAlternateNumber'", EditText.class);
    target.tvAlternateNumber = Utils.findRequiredViewAsType(source, R.id.tv_alternate_number, "field 'tvAlternateNumber'", TextView.class);
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'etEmail'", AutoCompleteTextView.class);
    target.tvEmailID = Utils.findRequiredViewAsType(source, R.id.tv_email, "field 'tvEmailID'", TextView.class);
    finalUpdate = Utils.findRequiredView(source, R.id.final_update, "field 'btnUpdate' and method 'updateProfile'");
    target.btnUpdate = Utils.castView(finalUpdate, R.id.final_update, "field 'btnUpdate'", Button.class);
    btnProfileEdit = Utils.findRequiredView(source, R.id.btn_profile_edit, "field 'btnEdit' and method 'openEditActivity'");
    target.btnEdit = Utils.castView(btnProfileEdit, R.id.btn_profile_edit, "field 'btnEdit'", Button.class);
    target.llprofileDetailsContainer = Utils.findRequiredViewAsType(source, R.id.profile_details_container, "field 'llprofileDetailsContainer'", LinearLayout.class);
    target.flLoader = Utils.findRequiredViewAsType(source, R.id.flLoader, "field 'flLoader'", FrameLayout.class);
    // listFilteringNull drops null entries, but findRequiredView already throws on a missing
    // divider. The list therefore holds all three dividers in layout order.
    target.dividers = Utils.listFilteringNull(
        Utils.findRequiredView(source, R.id.v_div_1, "field 'dividers'"),
        Utils.findRequiredView(source, R.id.v_div_2, "field 'dividers'"),
        Utils.findRequiredView(source, R.id.v_div_3, "field 'dividers'"));
    // A second click that arrives before the listener re-enables on the next main-thread pass is
    // dropped, so updateProfile runs once per tap burst.
    finalUpdate.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.updateProfile(p0);
      }
    });
    btnProfileEdit.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openEditActivity(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ProfileFragmentGeneral target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target first makes a second unbind throw instead of clearing twice.
    this.target = null;

    target.etConsumerName = null;
    target.tvName = null;
    target.tvMobileNumber = null;
    target.etAlternateNumber = null;
    target.tvAlternateNumber = null;
    target.etEmail = null;
    target.tvEmailID = null;
    target.btnUpdate = null;
    target.btnEdit = null;
    target.llprofileDetailsContainer = null;
    target.flLoader = null;
    target.dividers = null;

    // The anonymous listeners hold the fragment, so they are removed before the view references
    // are dropped.
    finalUpdate.setOnClickListener(null);
    finalUpdate = null;
    btnProfileEdit.setOnClickListener(null);
    btnProfileEdit = null;
  }
}
