package widget;

/**
 * One entry of a popup list: an id the caller acts on, an icon (0 for none) and a title.
 */
public class PopupItem {
    private final int mId;
    private final int mIcon;
    private final String mTitle;

    public PopupItem(int id, int icon, String title) {
        mId = id;
        mIcon = icon;
        mTitle = title;
    }

    public int getId() {
        return mId;
    }

    public int getIcon() {
        return mIcon;
    }

    public String getTitle() {
        return mTitle;
    }
}
