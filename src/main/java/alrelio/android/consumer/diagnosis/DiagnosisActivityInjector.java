/*
 * Static setters write a DiagnosisPresenter and a Picasso instance directly into the matching
 * fields of a DiagnosisActivity, replacing whatever those fields held.
 */
package alrelio.android.consumer.diagnosis;

import com.squareup.picasso.Picasso;

public final class DiagnosisActivityInjector {

    public static void setPresenter(DiagnosisActivity injectionTarget, DiagnosisPresenter presenter) {
        injectionTarget.presenter = presenter;
    }

    public static void setPicasso(DiagnosisActivity injectionTarget, Picasso picasso) {
        injectionTarget.picasso = picasso;
    }

}
