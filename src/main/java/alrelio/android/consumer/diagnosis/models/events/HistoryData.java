/*
 * Holds one row of a result list as DiagnosisGroup carries it: the test's name and status, its
 * detail rows, and UI state.
 */
package alrelio.android.consumer.diagnosis.models.events;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One test in a result list: its display name, status, detail rows, and whether the rows are
 * shown.
 */
public class HistoryData implements Serializable {
    private String name;
    private int status;
    /**
     * Null until setEventData is called, so callers reading the rows must allow for that.
     */
    private ArrayList<EventInfo> eventData;
    /**
     * Starts false, so rows begin collapsed until setExpanded(true) is called.
     */
    private boolean expanded;
    /**
     * There is no setter, so a newly constructed object returns 0 from getDisplayIcon.
     */
    private int displayIcon;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public ArrayList<EventInfo> getEventData() {
        return eventData;
    }

    public void setEventData(ArrayList<EventInfo> eventData) {
        this.eventData = eventData;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public int getDisplayIcon() {
        return displayIcon;
    }
}
