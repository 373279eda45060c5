package dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import com.mellatec.maiqinqin.R;

/**
 * Single choice among text options: tapping an option checks it, the confirm button hands the
 * dialog with the checked index (getSelected) to the confirm listener.
 */
public class ChoiceDialog extends ConfirmDialog<ChoiceDialog> {
    private CheckedTextView[] mOptionViews;
    private int mSelected;

    /**
     * selected is the option checked at first; a value outside the options checks none.
     */
    public ChoiceDialog(Context context, int selected, String[] options,
                        DialogCallback.ConfirmListener<ChoiceDialog> confirmListener,
                        DialogCallback.ConfirmListener<ChoiceDialog> cancelListener) {
        super(context, confirmListener, cancelListener);
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        LayoutInflater inflater = LayoutInflater.from(context);
        mOptionViews = new CheckedTextView[options.length];
        for (int i = 0; i < options.length; i++) {
            final int index = i;
            CheckedTextView optionView = (CheckedTextView) inflater.inflate(R.layout.dialog_body_option, list, false);
            optionView.setText(options[i]);
            optionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelected(index);
                }
            });
            list.addView(optionView);
            mOptionViews[i] = optionView;
        }
        setBody(list);
        setSelected(selected);
    }

    public int getSelected() {
        return mSelected;
    }

    private void setSelected(int selected) {
        mSelected = selected;
        for (int i = 0; i < mOptionViews.length; i++) {
            mOptionViews[i].setChecked(i == selected);
        }
    }

    @Override
    protected ChoiceDialog getResult(boolean confirmed, View view) {
        return this;
    }
}
