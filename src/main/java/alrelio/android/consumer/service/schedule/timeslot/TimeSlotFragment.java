/*
 * Lists two fixed time slots for each of the next three days. When one is tapped, it writes that
 * slot's date and times onto the request passed in the arguments and opens the confirmation with
 * the same extras.
 */
package alrelio.android.consumer.service.schedule.timeslot;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import alrelio.android.consumer.ActivityComponent;
import alrelio.android.consumer.R;
import alrelio.android.consumer.base.fragment.BaseFragment;
import alrelio.android.consumer.service.models.serviceRequests.ConsumerServiceRequest;
import alrelio.android.consumer.service.schedule.confirm.ConfirmRequestFragment;
import alrelio.android.consumer.util.FragmentNavigator;

/**
 * The time slots of the next days; the chosen one is set on the request, which goes on to the
 * confirmation.
 */
public class TimeSlotFragment extends BaseFragment {
    /**
     * Each slot is a start and an end time in HH:mm:ss; the same two apply to every day.
     */
    private static final String[][] SLOTS = {{"10:00:00", "14:00:00"}, {"14:00:00", "18:00:00"}};

    /**
     * The extras are nested under localExtras and must hold the request under
     * ConsumerServiceRequest for a tap to work.
     */
    public static TimeSlotFragment newInstance(Bundle extras, String title) {
        TimeSlotFragment fragment = new TimeSlotFragment();
        Bundle arguments = new Bundle();
        arguments.putBundle("localExtras", extras);
        arguments.putString("title", title);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    protected void inject(ActivityComponent appComponent) {
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_time_slot, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupToolbar(getArguments().getString("title"), R.color.toolbar_text, R.color.toolbar, R.drawable.ic_back);
        // The two lists are filled in step, so a tapped row's position indexes its slot.
        ArrayList<String[]> slots = new ArrayList<>();
        ArrayList<String> labels = new ArrayList<>();
        Calendar day = Calendar.getInstance();
        for (int i = 0; i < 3; i++) {
            // The day is moved forward before formatting, so the first day listed is tomorrow;
            // three days of two slots give six rows.
            day.add(Calendar.DAY_OF_MONTH, 1);
            for (String[] slot : SLOTS) {
                // The date is formatted in the device's time zone and then given a literal
                // midnight time with a Z suffix; Locale.US keeps its digits plain.
                slots.add(new String[]{new SimpleDateFormat("yyyy-MM-dd'T'00:00:00.000Z", Locale.US).format(day.getTime()), slot[0], slot[1]});
                // Cutting each time to five characters turns 10:00:00 into 10:00, so a row shows
                // its weekday, day and month, then 10:00 - 14:00.
                labels.add(new SimpleDateFormat("E, dd MMM", Locale.getDefault()).format(day.getTime()) + "  " + slot[0].substring(0, 5) + " - " + slot[1].substring(0, 5));
            }
        }
        ListView lvSlots = view.findViewById(R.id.lvSlots);
        lvSlots.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, labels));
        lvSlots.setOnItemClickListener((parent, row, position, id) -> chooseSlot(slots.get(position)));
    }

    private void chooseSlot(String[] slot) {
        Bundle extras = getArguments().getBundle("localExtras");
        ConsumerServiceRequest request = extras.getParcelable("ConsumerServiceRequest");
        request.setScheduledDateTime(slot[0]);
        request.setScheduledFromTime(slot[1]);
        request.setScheduledToTime(slot[2]);
        extras.putParcelable("ConsumerServiceRequest", request);
        FragmentNavigator.navigateTo(this, ConfirmRequestFragment.newInstance(extras), true);
    }
}
