package alrelio.android.consumer.diagnosis;

import com.squareup.picasso.Picasso;

public final class DiagnosisActivityInjector {

    /**
     * Sets the activity fields directly, so they must stay visible within this package.
     */
    public static void setPresenter(DiagnosisActivity injectionTarget, DiagnosisPresenter object) {
        injectionTarget.presenter = object;
    }

    public static void setPicasso(DiagnosisActivity injectionTarget, Picasso object) {
        injectionTarget.picasso = object;
    }

}
