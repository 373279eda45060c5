/*
 * Shows a bottom panel of comment actions (reply, delete, report) plus a cancel row, and reports
 * the chosen action through CommentActionListener. Callers create it with a listener, choose which
 * actions appear with setActionsVisible, then call show. show sizes the panel from the actions
 * that are visible at that moment. Each action row has a divider line whose visibility always
 * matches its button.
 */
package com.mellatec.maiqinqin.app.maishow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.mellatec.maiqinqin.R;
import com.mellatec.maiqinqin.lib.utils.DensityUtils;

import dialog.BaseDialog;

/**
 * The button and line fields are looked up once in the constructor and later read by
 * setActionsVisible and show, so they must not be replaced after construction.
 */
public class CommentActionDialog extends BaseDialog {
    private TextView replyButton;
    private View replyLine;
    private TextView deleteButton;
    private View deleteLine;
    private TextView reportButton;
    private View reportLine;
    private TextView cancelButton;

    public interface CommentActionListener {
        void onReply();
        void onDelete();
        void onReport();
    }

    public CommentActionDialog(Context context, final CommentActionListener listener) {
        super(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.comment_action_panel, null, false);
        setContentView(view);

        replyButton = (TextView) view.findViewById(R.id.action_reply);
        replyLine = view.findViewById(R.id.reply_line);
        deleteButton = (TextView) view.findViewById(R.id.action_delete);
        deleteLine = view.findViewById(R.id.delete_line);
        reportButton = (TextView) view.findViewById(R.id.action_report);
        reportLine = view.findViewById(R.id.report_line);
        cancelButton = (TextView) view.findViewById(R.id.comment_cancel);
        // Cancel only closes the panel and never reaches the listener.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        replyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The panel is dismissed before the callback runs, so the callback can open
                // another dialog or the input field without this panel still on top. A null
                // listener is allowed: tapping then just closes the panel.
                dismiss();
                if (listener != null) listener.onReply();
            }
        });
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) listener.onDelete();
            }
        });
        reportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) listener.onReport();
            }
        });
    }

    /**
     * Call this before show, because show counts the visible buttons to work out the panel height.
     */
    public void setActionsVisible(boolean replyVisible, boolean deleteVisible, boolean reportVisible) {
        replyButton.setVisibility(replyVisible ? View.VISIBLE : View.GONE);
        replyLine.setVisibility(replyVisible ? View.VISIBLE : View.GONE);
        deleteButton.setVisibility(deleteVisible ? View.VISIBLE : View.GONE);
        deleteLine.setVisibility(deleteVisible ? View.VISIBLE : View.GONE);
        reportButton.setVisibility(reportVisible ? View.VISIBLE : View.GONE);
        reportLine.setVisibility(reportVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void show() {
        // Panel height: 63dp for the cancel row plus 59dp per visible action
        int actionCount = 0;
        if (replyButton.getVisibility() == View.VISIBLE) actionCount++;
        if (deleteButton.getVisibility() == View.VISIBLE) actionCount++;
        if (reportButton.getVisibility() == View.VISIBLE) actionCount++;
        // With two actions visible the height is 63 + 59 * 2 = 181dp. It is converted to pixels
        // before being passed on, and it must be set before super.show so the panel opens at that
        // size.
        setPanelHeight(DensityUtils.dpToPx(63 + 59 * actionCount));
        super.show();
    }
}
