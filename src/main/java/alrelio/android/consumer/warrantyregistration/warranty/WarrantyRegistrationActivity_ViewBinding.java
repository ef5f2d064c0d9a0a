/*
 * Connects a WarrantyRegistrationActivity to its layout using ButterKnife helpers. The constructor
 * looks up each required view by id, assigns it to the activity's fields, and attaches click
 * listeners that forward to the activity's handler methods. These lookups run after the base
 * binding has handled the inherited fields, and all views come from one root view.
 */
package alrelio.android.consumer.warrantyregistration.warranty;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import alrelio.android.consumer.R;
import alrelio.android.consumer.base.activity.BaseActivity_ViewBinding;

public class WarrantyRegistrationActivity_ViewBinding extends BaseActivity_ViewBinding {
  private WarrantyRegistrationActivity target;

  /**
   * Views that received click listeners, kept on the binding after the constructor sets them.
   */
  private View btnNextView;
  private View askLaterView;
  private View termsView;
  private View privacyView;

  public WarrantyRegistrationActivity_ViewBinding(WarrantyRegistrationActivity target) {
    // Uses the window's decor view as the root, so every id below is searched across the
    // activity's whole window hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  public WarrantyRegistrationActivity_ViewBinding(final WarrantyRegistrationActivity target,
      View source) {
    // The base binding runs first, so inherited fields are bound before this class's own.
    super(target, source);

    this.target = target;

    View view;
    target.etFancyName = Utils.findRequiredViewAsType(source, R.id.etFancyName, "field 'etFancyName'", EditText.class);
    target.etMobileNumber = Utils.findRequiredViewAsType(source, R.id.etMobileNumber, "field 'etMobileNumber'", EditText.class);
    target.rlFancyEmail = Utils.findRequiredViewAsType(source, R.id.rlFancyEmail, "field 'rlFancyEmail'", RelativeLayout.class);
    target.etFancyEmail = Utils.findRequiredViewAsType(source, R.id.etFancyEmail, "field 'etFancyEmail'", EditText.class);
    // One lookup serves both the field and the click listener. castView then checks that the found
    // view is a TextView, and a missing id fails with the description string in its message.
    view = Utils.findRequiredView(source, R.id.btnNext, "field 'btnNext' and method 'clickedNext'");
    target.btnNext = Utils.castView(view, R.id.btnNext, "field 'btnNext'", TextView.class);
    btnNextView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap on
    // Next reaches clickedNext once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickedNext(p0);
      }
    });
    target.tvTermsTitle = Utils.findRequiredViewAsType(source, R.id.tvTermsTitle, "field 'tvTermsTitle'", TextView.class);
    target.llTermsAndPrivacyPolicy = Utils.findRequiredViewAsType(source, R.id.llTermsAndPrivacyPolicy, "field 'llTermsAndPrivacyPolicy'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tvAskMeLater, "field 'tvAskMeLater' and method 'closeApplication'");
    target.tvAskMeLater = Utils.castView(view, R.id.tvAskMeLater, "field 'tvAskMeLater'", TextView.class);
    askLaterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeApplication(p0);
      }
    });
    target.llButton = Utils.findRequiredViewAsType(source, R.id.llButton, "field 'llButton'", LinearLayout.class);
    // The terms and privacy views get only a listener, with no field on the activity.
    view = Utils.findRequiredView(source, R.id.tvTermsConditions, "method 'clickedTermsAndConditions'");
    termsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickedTermsAndConditions(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvPrivacyPolicy, "method 'clickedPrivacyPolicy'");
    privacyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickedPrivacyPolicy(p0);
      }
    });
  }
}
