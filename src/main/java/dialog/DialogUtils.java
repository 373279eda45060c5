package dialog;

import android.content.Context;

/**
 * Shortcuts for the app's common dialogs.
 */
public final class DialogUtils {

    private DialogUtils() {
    }

    /**
     * Shows the message in a dialog with one confirm button.
     */
    public static void show(Context context, CharSequence message) {
        ConfirmDialog.show(context, message);
    }
}
