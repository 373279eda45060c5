package dialog;

/**
 * Listener types through which the dialogs of this package hand on the user's answer.
 */
public final class DialogCallback {

    private DialogCallback() {
    }

    /**
     * Receives the result of one answer of a dialog: a DialogResult for the message dialogs of
     * ConfirmDialog, the dialog itself (with its choice or input) for ChoiceDialog, InputDialog,
     * PeopleDialog and the pickers. The same type serves as confirm and as cancel listener.
     */
    public interface ConfirmListener<T> {
        void onConfirm(T result);
    }
}
