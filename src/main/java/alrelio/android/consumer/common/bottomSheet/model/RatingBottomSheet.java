package alrelio.android.consumer.common.bottomSheet.model;

/**
 * What a bottom sheet shows: title, description, icon and the text of its button.
 */
public class RatingBottomSheet {
    private String title;
    private String description;
    private String buttonText;
    private int icon;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }
}
