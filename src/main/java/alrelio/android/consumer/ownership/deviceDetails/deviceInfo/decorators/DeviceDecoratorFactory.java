package alrelio.android.consumer.ownership.deviceDetails.deviceInfo.decorators;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import alrelio.android.consumer.base.activity.BaseActivity;
import alrelio.android.consumer.ownership.models.DeviceDetailField;

/**
 * Makes the form of a set of fields.
 */
public class DeviceDecoratorFactory {

    /**
     * A form of the fields; editable ones take input (when the form is editable), labels are shown
     * when asked, the fields come in their display order when asked, text fields take the given
     * number of lines.
     */
    public static DeviceInfoDecorator create(BaseActivity activity, ArrayList<DeviceDetailField> fields, DeviceFieldListener listener,
                                             boolean editable, boolean showLabels, boolean sortByDisplayOrder, int lines) {
        ArrayList<DeviceDetailField> formFields = new ArrayList<>(fields);
        if (sortByDisplayOrder) Collections.sort(formFields, Comparator.comparingInt(DeviceDetailField::getDisplayOrder));
        return new DeviceInfoDecorator(activity, formFields, listener, editable, showLabels, lines);
    }
}
