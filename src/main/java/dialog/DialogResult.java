package dialog;

import android.view.View;

/**
 * The answer a user gave to a message dialog of ConfirmDialog: confirmed or cancelled, and the
 * button that gave it (the cancel button also stands for the back key and a touch outside).
 */
public class DialogResult {
    private final boolean mConfirmed;
    private final View mView;

    DialogResult(boolean confirmed, View view) {
        mConfirmed = confirmed;
        mView = view;
    }

    public boolean isConfirmed() {
        return mConfirmed;
    }

    public View getView() {
        return mView;
    }
}
