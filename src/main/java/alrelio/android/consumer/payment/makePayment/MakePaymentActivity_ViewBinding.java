/*
 * Binds each view the payment screen needs to its field on MakePaymentActivity. Each lookup fails
 * with a descriptive message if its view is missing. It also wires the Stripe pay button to
 * saveCard through a listener that debounces clicks.
 */
package alrelio.android.consumer.payment.makePayment;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.stripe.android.view.CardInputWidget;

import alrelio.android.consumer.R;
import alrelio.android.consumer.base.activity.BaseActivity_ViewBinding;

public class MakePaymentActivity_ViewBinding extends BaseActivity_ViewBinding {
    private MakePaymentActivity target;

    private View btnMakeStripePaymentView;

    public MakePaymentActivity_ViewBinding(MakePaymentActivity target) {
        // With no root given, views are searched from the window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    public MakePaymentActivity_ViewBinding(MakePaymentActivity target, View source) {
        super(target, source);

        this.target = target;

        target.wvPaynow = Utils.findRequiredViewAsType(source, R.id.wvPaynow, "field 'wvPaynow'", WebView.class);
        target.rlPaymentStatus =
                Utils.findRequiredViewAsType(source, R.id.rlPaymentStatus, "field 'rlPaymentStatus'", RelativeLayout.class);
        target.tvPaymentStatusMessage =
                Utils.findRequiredViewAsType(source, R.id.tvPaymentStatusMessage, "field 'tvPaymentStatusMessage'",
                        TextView.class);
        target.flLoader = Utils.findRequiredViewAsType(source, R.id.flLoader, "field 'flLoader'", FrameLayout.class);
        target.rlCardDetails =
                Utils.findRequiredViewAsType(source, R.id.rlCardDetails, "field 'rlCardDetails'", RelativeLayout.class);
        target.cwCardDetails =
                Utils.findRequiredViewAsType(source, R.id.cwCardDetails, "field 'cwCardDetails'", CardInputWidget.class);
        // The button is found first as a plain View so that the same reference can both take the
        // listener and be cast for the field.
        View view = Utils.findRequiredView(source, R.id.btnMakeStripePayment, "field 'btnMakeStripePayment'" +
                " and method 'saveCard'");
        target.btnMakeStripePayment =
                Utils.castView(view, R.id.btnMakeStripePayment, "field 'btnMakeStripePayment'",
                        Button.class);
        btnMakeStripePaymentView = view;
        // The debouncing listener drops rapid repeat clicks, so a quick double tap does not start
        // two card submissions.
        btnMakeStripePaymentView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.saveCard();
            }
        });
        target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tvAmount, "field 'tvAmount'", TextView.class);
    }
}
