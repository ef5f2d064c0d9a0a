package alrelio.android.consumer.service.schedule.confirm;

import com.squareup.picasso.Picasso;

/**
 * Sets the confirmation screen's presenter and image loader straight into its fields.
 */
public final class ConfirmRequestInjector {
    public static void inject(ConfirmRequestFragment fragment, ConfirmRequestPresenter presenter, Picasso picasso) {
        fragment.presenter = presenter;
        fragment.picasso = picasso;
    }
}
