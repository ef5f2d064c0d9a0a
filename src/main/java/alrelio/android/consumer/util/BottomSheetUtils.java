/*
 * Builds the app's bottom-sheet dialog from a BottomSheetModel and gives the app locale for the
 * selected language. createBottomSheetDialog inflates the sheet layout and fills the title,
 * description, image and two buttons. Each text goes through showText, which hides a view whose
 * text is empty. Each button dismisses the sheet, then calls the listener with the model's id.
 * getAppLocale builds a Locale from the language code that NetworkUtils reads.
 */
package alrelio.android.consumer.util;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.squareup.picasso.Picasso;

import java.util.Locale;

import alrelio.android.consumer.R;
import alrelio.android.consumer.common.bottomSheet.model.BottomSheetModel;
import alrelio.android.consumer.util.dialog.DialogActions;

/**
 * The app's bottom sheets, and the language the app speaks in.
 */
public class BottomSheetUtils {

    /**
     * A sheet showing the model; each button dismisses it and tells the listener, with the
     * model's id as the tag. The image is the model's drawable, else its path or help image
     * loaded with Picasso (when given one).
     */
    public static Dialog createBottomSheetDialog(Context context, Picasso picasso, BottomSheetModel model, boolean cancelable,
                                                 DialogActions.DialogListener listener) {
        Dialog dialog = new BottomSheetDialog(context);
        View view = LayoutInflater.from(context).inflate(R.layout.bottomsheet_dialog, null, false);
        showText(view.findViewById(R.id.tvBottomSheetTitle), model.getTitle());
        showText(view.findViewById(R.id.tvBottomSheetDescription), model.getMessage());
        ImageView image = view.findViewById(R.id.ivBottomSheetImage);
        // The help info stands in when the model has no image path. A non-zero icon resource still
        // wins over both. With no icon, no Picasso or no path, the image view is hidden.
        String imagePath = !TextUtils.isEmpty(model.getImagePath()) ? model.getImagePath() : model.getHelpInfo();
        if (model.getIcon() != 0) image.setImageResource(model.getIcon());
        else if (picasso != null && !TextUtils.isEmpty(imagePath)) picasso.load(imagePath).into(image);
        else image.setVisibility(View.GONE);
        TextView primary = view.findViewById(R.id.btnPrimary);
        showText(primary, model.getPrimaryButtonText());
        // The sheet is closed before the listener runs, so the listener acts with the sheet
        // already gone. With a null listener the button only closes the sheet.
        primary.setOnClickListener(v -> {
            dialog.dismiss();
            if (listener != null) listener.onPrimaryButtonClick(model.getId());
        });
        TextView secondary = view.findViewById(R.id.btnSecondary);
        showText(secondary, model.getSecondaryButtonText());
        secondary.setOnClickListener(v -> {
            dialog.dismiss();
            if (listener != null) listener.onSecondaryButtonClick(model.getId());
        });
        dialog.setContentView(view);
        dialog.setCancelable(cancelable);
        return dialog;
    }

    private static void showText(TextView view, String text) {
        view.setText(text);
        // Null or empty text hides the view, so a model without secondary button text shows a
        // single button.
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    public static Locale getAppLocale(Context context) {
        return new Locale(NetworkUtils.getSelectedLanguage(context));
    }
}
