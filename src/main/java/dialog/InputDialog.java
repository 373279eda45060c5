package dialog;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.mellatec.maiqinqin.R;

/**
 * Dialog with one labelled text field per InputItem. The confirm button hands the dialog to the
 * confirm listener, which reads the typed text through getField(id).
 */
public class InputDialog extends ConfirmDialog<InputDialog> {
    private SparseArray<EditText> mFields = new SparseArray<EditText>();

    public InputDialog(Context context, InputItem[] items,
                       DialogCallback.ConfirmListener<InputDialog> confirmListener,
                       DialogCallback.ConfirmListener<InputDialog> cancelListener) {
        super(context, confirmListener, cancelListener);
        View body = setBody(R.layout.dialog_body_edittext);
        ViewGroup container = (ViewGroup) body.findViewById(R.id.dialog_content_view);
        LayoutInflater inflater = LayoutInflater.from(context);
        for (InputItem item : items) {
            View row = inflater.inflate(R.layout.dialog_body_edittext_item, container, false);
            TextView labelView = (TextView) row.findViewById(R.id.input_label);
            EditText field = (EditText) row.findViewById(R.id.input_text);
            labelView.setText(item.mLabel);
            labelView.setVisibility(TextUtils.isEmpty(item.mLabel) ? View.GONE : View.VISIBLE);
            field.setText(item.mText);
            field.setHint(item.mHint);
            container.addView(row);
            mFields.put(item.mId, field);
        }
    }

    /**
     * The field of the item with this id.
     */
    public EditText getField(int id) {
        return mFields.get(id);
    }

    @Override
    protected InputDialog getResult(boolean confirmed, View view) {
        return this;
    }

    /**
     * One field: the id getField finds it by, a label (null for none), the starting text and the
     * hint.
     */
    public static class InputItem {
        private final int mId;
        private final CharSequence mLabel;
        private final CharSequence mText;
        private final CharSequence mHint;

        public InputItem(int id, CharSequence label, CharSequence text, CharSequence hint) {
            mId = id;
            mLabel = label;
            mText = text;
            mHint = hint;
        }
    }
}
