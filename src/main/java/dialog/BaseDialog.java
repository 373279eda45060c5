package dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

import com.mellatec.maiqinqin.R;

/**
 * Panel dialog that sits at the bottom of the screen over its full width. Subclasses set their
 * own content view; a touch outside closes it.
 */
public class BaseDialog extends Dialog {
    private int mPanelHeight = ViewGroup.LayoutParams.WRAP_CONTENT;

    public BaseDialog(Context context) {
        super(context, R.style.DialogPanel);
        setCanceledOnTouchOutside(true);
        getWindow().setGravity(Gravity.BOTTOM);
    }

    /**
     * Height of the panel in pixels, used from the next show().
     */
    public void setPanelHeight(int height) {
        mPanelHeight = height;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Applied here because a floating window resets its size when its content is set.
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, mPanelHeight);
    }
}
