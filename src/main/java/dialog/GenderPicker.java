/*
 * Shows a ChoiceDialog titled for gender whose confirm and cancel listeners take the picker
 * itself, so callers get a GenderPicker back without casting.
 */
package dialog;

import android.content.Context;

/**
 * Choice of the gender among the given names, the array index being the gender code.
 */
public class GenderPicker extends ChoiceDialog {

    public GenderPicker(Context context, int gender, String[] genders,
                        DialogCallback.ConfirmListener<GenderPicker> confirmListener,
                        DialogCallback.ConfirmListener<GenderPicker> cancelListener) {
        super(context, gender, genders, forPicker(confirmListener), forPicker(cancelListener));
        setTitle("选择性别");
    }

    /**
     * Static because it runs inside the super call, before the object exists; a null listener
     * stays null, and any other is wrapped so the ChoiceDialog it receives is cast back to
     * GenderPicker.
     */
    private static DialogCallback.ConfirmListener<ChoiceDialog> forPicker(
            final DialogCallback.ConfirmListener<GenderPicker> listener) {
        if (listener == null) {
            return null;
        }
        return new DialogCallback.ConfirmListener<ChoiceDialog>() {
            @Override
            public void onConfirm(ChoiceDialog dialog) {
                listener.onConfirm((GenderPicker) dialog);
            }
        };
    }
}
