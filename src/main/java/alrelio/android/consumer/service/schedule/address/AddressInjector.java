package alrelio.android.consumer.service.schedule.address;

/**
 * Sets the address screen's presenter straight into its field.
 */
public final class AddressInjector {
    public static void setPresenter(AddressFragment fragment, AddressPresenter presenter) {
        fragment.presenter = presenter;
    }
}
