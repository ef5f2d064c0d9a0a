package alrelio.android.consumer.data.models;

/**
 * The brand's support contacts: its name, phone numbers and email addresses.
 */
public class SupportInfo {
    private String Name;
    private String[] ContactNumber;
    private String[] EmailID;

    public String getName() {
        return Name;
    }

    public String[] getContactNumber() {
        return ContactNumber;
    }

    public String[] getEmailID() {
        return EmailID;
    }
}
