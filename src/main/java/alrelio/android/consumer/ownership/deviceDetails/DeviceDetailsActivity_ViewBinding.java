/*
 * Connects DeviceDetailsActivity's fields and click handlers to its layout views. The one-argument
 * constructor uses the window's decor view as the root. The main constructor lets the base binding
 * run first, then looks up each required view by id and stores it in the target's fields. It also
 * wires three views to editDeviceDetails, showDeleteBottomSheet and back, keeping them in fields.
 */
package alrelio.android.consumer.ownership.deviceDetails;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

import alrelio.android.consumer.R;
import alrelio.android.consumer.base.activity.BaseActivity_ViewBinding;

public class DeviceDetailsActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * The activity whose fields receive the views.
   */
  private DeviceDetailsActivity target;

  private View popUpMenuView;

  private View deleteDeviceView;

  private View backButtonView;

  public DeviceDetailsActivity_ViewBinding(DeviceDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DeviceDetailsActivity_ViewBinding(final DeviceDetailsActivity target, View source) {
    super(target, source);

    this.target = target;

    // A required lookup fails with an exception naming the field when the id is missing or the
    // view has another type.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.tlProductDetails = Utils.findRequiredViewAsType(source, R.id.tlProductDetails, "field 'tlProductDetails'", TabLayout.class);
    target.ivProductImage = Utils.findRequiredViewAsType(source, R.id.ivProductImage, "field 'ivProductImage'", ImageView.class);
    target.tvProductName = Utils.findRequiredViewAsType(source, R.id.tvProductName, "field 'tvProductName'", TextView.class);
    target.tvBrandName = Utils.findRequiredViewAsType(source, R.id.tvBrandName, "field 'tvBrandName'", TextView.class);
    target.tvInRepair = Utils.findRequiredViewAsType(source, R.id.tvInRepair, "field 'tvInRepair'", TextView.class);
    View popUpMenu = Utils.findRequiredView(source, R.id.ivPopUpMenu, "field 'ivPopUpMenu' and method 'editDeviceDetails'");
    target.ivPopUpMenu = Utils.castView(popUpMenu, R.id.ivPopUpMenu, "field 'ivPopUpMenu'", ImageView.class);
    this.popUpMenuView = popUpMenu;
    // Debouncing drops a repeat tap that arrives before the previous one is handled, so the sheet
    // does not open twice.
    popUpMenu.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.editDeviceDetails(v);
      }
    });
    View deleteDevice = Utils.findRequiredView(source, R.id.tvDeleteDevice, "field 'tvDeleteDevice' and method 'showDeleteBottomSheet'");
    target.tvDeleteDevice = Utils.castView(deleteDevice, R.id.tvDeleteDevice, "field 'tvDeleteDevice'", TextView.class);
    this.deleteDeviceView = deleteDevice;
    deleteDevice.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showDeleteBottomSheet(v);
      }
    });
    target.rlDeleteItemsContainer = Utils.findRequiredViewAsType(source, R.id.rlDeleteItemsContainer, "field 'rlDeleteItemsContainer'", RelativeLayout.class);
    // The back button is only wired to back(); no field receives it.
    View backButton = Utils.findRequiredView(source, R.id.backButton, "method 'back'");
    this.backButtonView = backButton;
    backButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
  }
}
