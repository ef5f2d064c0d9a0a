/*
 * Builds an input form from a list of field definitions and reads and checks it. setFieldValue
 * must be called before attachTo for a field to get a choice list. attachTo then creates one input
 * per field, tagged with the field key and stored by key, and getFieldValues, isValid and validate
 * read those inputs back. Edits to any input call the listener so the screen can update its save
 * button.
 */
package alrelio.android.consumer.ownership.deviceDetails.deviceInfo.decorators;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import alrelio.android.consumer.ownership.models.DeviceDetailField;

/**
 * A form of fields: a labelled input per field (a choice for a field given options), checked
 * against the field's rules. Each input is tagged with its field's key.
 */
public class DeviceInfoDecorator {
    private final Context context;
    private final ArrayList<DeviceDetailField> fields;
    private final DeviceFieldListener listener;
    private final boolean editable;
    private final boolean showLabels;
    private final int lines;
    /**
     * Choice lists by field key; a key here makes attachTo build a spinner for that field instead
     * of a text box.
     */
    private final HashMap<String, ArrayList<String>> options = new HashMap<>();
    /**
     * Inputs by field key, rebuilt by each attachTo; two fields sharing a key both read the later
     * one's input.
     */
    private final HashMap<String, View> inputs = new HashMap<>();

    DeviceInfoDecorator(Context context, ArrayList<DeviceDetailField> fields, DeviceFieldListener listener, boolean editable,
                        boolean showLabels, int lines) {
        this.context = context;
        this.fields = fields;
        this.listener = listener;
        this.editable = editable;
        this.showLabels = showLabels;
        this.lines = lines;
    }

    /**
     * The field takes one of the options.
     */
    public void setFieldValue(String key, ArrayList<String> values) {
        options.put(key, values);
    }

    /**
     * Shows the form in the container, in place of what it held.
     */
    public void attachTo(LinearLayout container) {
        container.removeAllViews();
        // Clearing the map along with the container keeps reads from hitting inputs of an earlier
        // attach.
        inputs.clear();
        for (DeviceDetailField field : fields) {
            if (showLabels) {
                TextView label = new TextView(context);
                label.setText(field.isMandatory() ? field.getDisplayText() + " *" : field.getDisplayText());
                container.addView(label);
            }
            View input = options.containsKey(field.getField()) ? createChoice(field) : createText(field);
            input.setTag(field.getField());
            // An input takes edits only when the form and the field are both editable.
            input.setEnabled(editable && field.getEditable());
            inputs.put(field.getField(), input);
            container.addView(input);
        }
    }

    private View createText(DeviceDetailField field) {
        EditText input = new EditText(context);
        // The initial value is set before the watcher is added, so filling the box does not call
        // the listener.
        input.setText(field.getValue());
        input.setHint(field.getPlaceHolderText());
        // Only a type of exactly Number gets the numeric keyboard; any other type gets plain text.
        input.setInputType("Number".equals(field.getType()) ? InputType.TYPE_CLASS_NUMBER : InputType.TYPE_CLASS_TEXT);
        input.setMaxLines(lines);
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                listener.updateSaveButton();
            }
        });
        return input;
    }

    private View createChoice(DeviceDetailField field) {
        Spinner input = new Spinner(context);
        ArrayList<String> values = options.get(field.getField());
        input.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, values));
        // A stored value not among the options leaves the spinner at its default first item.
        if (values.contains(field.getValue())) input.setSelection(values.indexOf(field.getValue()));
        input.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                listener.updateSaveButton();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        return input;
    }

    /**
     * The values of the fields, by key.
     */
    public Map<String, Object> getFieldValues() {
        LinkedHashMap<String, Object> values = new LinkedHashMap<>();
        for (DeviceDetailField field : fields) values.put(field.getField(), valueOf(field));
        return values;
    }

    /**
     * Before attachTo there are no inputs, so the field's own value is returned; text input is
     * trimmed, so " 12 " reads as "12".
     */
    private String valueOf(DeviceDetailField field) {
        View input = inputs.get(field.getField());
        if (input instanceof Spinner) return String.valueOf(((Spinner) input).getSelectedItem());
        if (input instanceof TextView) return ((TextView) input).getText().toString().trim();
        return field.getValue();
    }

    /**
     * Every field keeps its rules: a mandatory one is filled, a number holds digits only, a value
     * has one of the valid lengths.
     */
    public boolean isValid() {
        // Stops at the first failing field, without showing errors.
        for (DeviceDetailField field : fields)
            if (errorOf(field) != null) return false;
        return true;
    }

    /**
     * As isValid, showing the error of each field that breaks its rules.
     */
    public boolean validate() {
        boolean valid = true;
        for (DeviceDetailField field : fields) {
            String error = errorOf(field);
            View input = inputs.get(field.getField());
            // Errors show only on text inputs; a null error clears one set by an earlier call.
            if (input instanceof TextView) ((TextView) input).setError(error);
            // Accumulates instead of returning early, so every field gets its error shown.
            valid &= error == null;
        }
        return valid;
    }

    private String errorOf(DeviceDetailField field) {
        String value = valueOf(field);
        // An empty optional field passes without the number and length checks.
        if (TextUtils.isEmpty(value)) return field.isMandatory() ? field.getValidationErrorMsg() : null;
        if ("Number".equals(field.getType()) && !TextUtils.isDigitsOnly(value)) return field.getValidationErrorMsg();
        // A null or empty list allows any length. With lengths 10 and 12, a 10-digit value passes
        // and a 5-digit value gets the error message.
        if (field.getValidLength() != null && field.getValidLength().length > 0) {
            for (int length : field.getValidLength())
                if (value.length() == length) return null;
            return field.getValidationErrorMsg();
        }
        return null;
    }
}
