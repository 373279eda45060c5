/*
 * Shows a two-button dialog with a title, a body text and an action button whose text the caller
 * sets. Cancel just closes it. The action button closes the dialog and then forwards the click to
 * the listener given at construction, if there is one.
 */
package com.mellatec.maiqinqin.app.maishow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.mellatec.maiqinqin.R;

import dialog.BaseDialog;

public class PeakDialog extends BaseDialog {
    private TextView cancelView;
    private TextView actionView;
    private TextView titleView;
    private TextView contentView;

    public PeakDialog(Context context, final View.OnClickListener listener) {
        super(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.peak_dialog_panel, null, false);
        setContentView(view);
        cancelView = (TextView) view.findViewById(R.id.peak_cancel);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // The action click passes the tapped action view on to the caller's listener after the
        // dialog has been dismissed.
        actionView = (TextView) view.findViewById(R.id._peak_action);
        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (listener != null) listener.onClick(view);
            }
        });
        titleView = (TextView) view.findViewById(R.id._peak_title);
        contentView = (TextView) view.findViewById(R.id._peak_content);
    }

    /**
     * This override writes the title into the layout's own title view and does not call the base
     * implementation.
     */
    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setActionText(CharSequence text) {
        actionView.setText(text);
    }

    public void setContentText(CharSequence text) {
        contentView.setText(text);
    }
}
