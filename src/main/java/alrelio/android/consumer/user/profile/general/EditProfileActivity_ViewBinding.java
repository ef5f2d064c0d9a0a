/*
 * Binds the three profile input fields of EditProfileActivity from a view hierarchy, after the
 * base binding runs, and routes clicks on the update button to its updateProfile(View) handler.
 * The one-argument constructor uses the activity's window decor view as the root.
 */
package alrelio.android.consumer.user.profile.general;

import android.view.View;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import alrelio.android.consumer.R;
import alrelio.android.consumer.base.activity.BaseActivity_ViewBinding;

public class EditProfileActivity_ViewBinding extends BaseActivity_ViewBinding {
  private EditProfileActivity target;

  private View btnUpdate;

  public EditProfileActivity_ViewBinding(EditProfileActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public EditProfileActivity_ViewBinding(final EditProfileActivity target, View source) {
    super(target, source);

    this.target = target;

    target.etMobileNumber = Utils.findRequiredViewAsType(source, R.id.etMobileNumberProfile, "field 'etMobileNumber'", EditText.class);
    target.etAlternateNumber = Utils.findRequiredViewAsType(source, R.id.etAlternateNumberProfile, "field 'etAlternateNumber'", EditText.class);
    target.etConsumerName = Utils.findRequiredViewAsType(source, R.id.etNameProfile, "field 'etConsumerName'", EditText.class);
    btnUpdate = Utils.findRequiredView(source, R.id.btnUpdate, "method 'updateProfile'");
    // Butter Knife's debouncing listener ignores further clicks until the main thread has handled
    // the current one, so rapid taps do not submit twice.
    btnUpdate.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.updateProfile(p0);
      }
    });
  }
}
