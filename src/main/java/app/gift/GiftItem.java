package app.gift;

import com.mellatec.maiqinqin.R;

import java.lang.reflect.Field;

/**
 * One gift of GiftCatalog: the id the server knows it by, its icon, its name and its price in
 * 麦穗 (one gift's worth).
 */
public class GiftItem {

    private final long mId;

    private final int mIconRes;

    private final String mName;

    private final int mPrice;

    /**
     * Looked up on first use; see getCode.
     */
    private String mCode;

    public GiftItem(long id, int iconRes, String name, int price) {
        mId = id;
        mIconRes = iconRes;
        mName = name;
        mPrice = price;
    }

    public long getId() {
        return mId;
    }

    public int getIconRes() {
        return mIconRes;
    }

    public String getName() {
        return mName;
    }

    public int getPrice() {
        return mPrice;
    }

    /**
     * The code a chat text carries for this gift as "[code]": the name of its icon drawable (for
     * example "g15"), which GiftCatalog.replaceTagsWithIcons turns back into the icon.
     */
    public String getCode() {
        if (mCode == null) {
            for (Field field : R.drawable.class.getFields()) {
                try {
                    if (field.getType() == int.class && field.getInt(null) == mIconRes) {
                        mCode = field.getName();
                        break;
                    }
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
        return mCode;
    }
}
