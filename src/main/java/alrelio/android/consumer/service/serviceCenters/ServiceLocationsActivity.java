/*
 * Shows the service or drop-off centres passed in the extras as a list of name and address.
 * Tapping one writes its partner and location ids onto the request and starts scheduling with all
 * the incoming extras plus the chosen centre.
 */
package alrelio.android.consumer.service.serviceCenters;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

import alrelio.android.consumer.ActivityComponent;
import alrelio.android.consumer.R;
import alrelio.android.consumer.base.activity.BaseActivity;
import alrelio.android.consumer.service.models.serviceLocations.ServiceCenter;
import alrelio.android.consumer.service.models.serviceRequests.ConsumerServiceRequest;
import alrelio.android.consumer.service.schedule.ScheduleActivity;

/**
 * The service centres (or drop-off centres) handed in; the chosen one takes the request, which
 * goes on to be scheduled.
 */
public class ServiceLocationsActivity extends BaseActivity {

    public static Intent newIntent(Context context, Bundle extras) {
        return new Intent(context, ServiceLocationsActivity.class).putExtras(extras);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_locations);
        Bundle extras = getIntent().getExtras();
        // The presence of DropOffCenters alone picks both the list that is read and the key the
        // chosen centre is stored under.
        boolean dropOff = extras.containsKey("DropOffCenters");
        ArrayList<ServiceCenter> centers = extras.getParcelableArrayList(dropOff ? "DropOffCenters" : "ServiceCenters");
        ArrayList<String> lines = new ArrayList<>();
        for (ServiceCenter center : centers) lines.add(center.getServiceLocationName() + "\n" + center.getAddress());
        ListView lvServiceLocations = findViewById(R.id.lvServiceLocations);
        lvServiceLocations.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, lines));
        // The row position indexes centers directly, since the labels were built from it in the
        // same order.
        lvServiceLocations.setOnItemClickListener((parent, view, position, id) -> {
            ServiceCenter center = centers.get(position);
            ConsumerServiceRequest request = extras.getParcelable("ConsumerServiceRequest");
            request.setPartnerID(center.getPartnerID());
            request.setPartnerServiceLocationID(center.getPartnerServiceLocationID());
            // The changed request is put back and the centre is added under DropOffCenter or
            // ServiceCenter, so the schedule screen gets both.
            extras.putParcelable("ConsumerServiceRequest", request);
            extras.putParcelable(dropOff ? "DropOffCenter" : "ServiceCenter", center);
            startActivity(new Intent(this, ScheduleActivity.class).putExtras(extras));
            overridePendingTransition(R.anim.enter_from_right, R.anim.stay);
        });
    }

    @Override
    protected void inject(ActivityComponent appComponent) {
    }
}
