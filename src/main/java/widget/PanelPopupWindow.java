package widget;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

/**
 * Popup window showing a panel view at a given place; it takes the focus and closes on a touch
 * outside or the back key.
 */
public class PanelPopupWindow extends PopupWindow {

    public PanelPopupWindow(View contentView, int width, int height) {
        super(contentView, width, height, true);
        // A background is what lets a popup window close on a touch outside.
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
    }
}
