/*
 * Two overloads set a presenter directly into the package-visible field of the edit profile
 * activity or the general profile fragment.
 */
package alrelio.android.consumer.user.profile.general;

/**
 * Sets the profile screens' presenters straight into their fields.
 */
public final class ProfileGeneralInjector {
    public static void setPresenter(EditProfileActivity editProfileActivity, EditProfilePresenter presenter) {
        editProfileActivity.presenter = presenter;
    }

    public static void setPresenter(ProfileFragmentGeneral profileFragmentGeneral, ProfileGeneralPresenter presenter) {
        profileFragmentGeneral.presenter = presenter;
    }
}
