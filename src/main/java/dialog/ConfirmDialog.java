package dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.mellatec.maiqinqin.R;

/**
 * Centred dialog built from dialog_main: an optional title, a body and a footer with a confirm
 * and a cancel button. An answer (confirm button, cancel button, back key or a touch outside)
 * closes the dialog first and then reaches the matching listener with getResult(). The static
 * show methods open message dialogs whose result is a DialogResult; ChoiceDialog, InputDialog,
 * PeopleDialog and the pickers extend it and hand on themselves.
 */
public abstract class ConfirmDialog<T> extends Dialog {
    private static final String TEXT_CONFIRM = "确定";
    private static final String TEXT_CANCEL = "取消";

    private View mHeader;
    private TextView mTitleView;
    private ViewGroup mBody;
    private Button mConfirmButton;
    private Button mCancelButton;
    private View mButtonSplit;
    private DialogCallback.ConfirmListener<T> mConfirmListener;
    private DialogCallback.ConfirmListener<T> mCancelListener;
    /** Set by the first answer, so a listener runs once per showing. */
    private boolean mAnswered;

    protected ConfirmDialog(Context context, DialogCallback.ConfirmListener<T> confirmListener,
                            DialogCallback.ConfirmListener<T> cancelListener) {
        super(context, R.style.Theme_Dialog);
        mConfirmListener = confirmListener;
        mCancelListener = cancelListener;
        setContentView(R.layout.dialog_main);
        mHeader = findViewById(R.id.dialog_header);
        mTitleView = (TextView) findViewById(R.id.dialog_title);
        mBody = (ViewGroup) findViewById(R.id.dialog_body);
        mConfirmButton = (Button) findViewById(R.id.button_left);
        mCancelButton = (Button) findViewById(R.id.button_right);
        mButtonSplit = findViewById(R.id.dialog_split_v);
        mConfirmButton.setText(TEXT_CONFIRM);
        mCancelButton.setText(TEXT_CANCEL);
        mHeader.setVisibility(View.GONE);

        mConfirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                answer(true, v);
            }
        });
        mCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                answer(false, v);
            }
        });
        // The back key and a touch outside count as the cancel button.
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                answer(false, mCancelButton);
            }
        });
    }

    /**
     * What the listeners receive for an answer given through the view.
     */
    protected abstract T getResult(boolean confirmed, View view);

    /**
     * Shows the title in the header; an empty title hides the header.
     */
    @Override
    public void setTitle(CharSequence title) {
        mTitleView.setText(title);
        mHeader.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    /**
     * Puts the layout into the body and returns its root.
     */
    protected View setBody(int layoutResId) {
        View view = LayoutInflater.from(getContext()).inflate(layoutResId, mBody, false);
        setBody(view);
        return view;
    }

    protected void setBody(View view) {
        mBody.removeAllViews();
        mBody.addView(view);
    }

    /**
     * Null keeps a button's text; a null cancel text with hideCancel leaves only the confirm
     * button.
     */
    protected void setButtonTexts(CharSequence confirmText, CharSequence cancelText, boolean hideCancel) {
        if (confirmText != null) {
            mConfirmButton.setText(confirmText);
        }
        if (cancelText != null) {
            mCancelButton.setText(cancelText);
        }
        mCancelButton.setVisibility(hideCancel ? View.GONE : View.VISIBLE);
        mButtonSplit.setVisibility(hideCancel ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mAnswered = false;
    }

    private void answer(boolean confirmed, View view) {
        if (mAnswered) {
            return;
        }
        mAnswered = true;
        dismiss();
        DialogCallback.ConfirmListener<T> listener = confirmed ? mConfirmListener : mCancelListener;
        if (listener != null) {
            listener.onConfirm(getResult(confirmed, view));
        }
    }

    /**
     * A message with one confirm button.
     */
    public static void show(Context context, CharSequence message) {
        MessageDialog dialog = new MessageDialog(context, null, message, null, null);
        dialog.setButtonTexts(null, null, true);
        dialog.show();
    }

    /**
     * A message with confirm and cancel buttons; either listener may be null.
     */
    public static void show(Context context, CharSequence title, CharSequence message,
                            DialogCallback.ConfirmListener<DialogResult> confirmListener,
                            DialogCallback.ConfirmListener<DialogResult> cancelListener) {
        new MessageDialog(context, title, message, confirmListener, cancelListener).show();
    }

    /**
     * A message with confirm and cancel buttons under the given texts.
     */
    public static void show(Context context, CharSequence title, CharSequence message,
                            CharSequence confirmText, DialogCallback.ConfirmListener<DialogResult> confirmListener,
                            CharSequence cancelText, DialogCallback.ConfirmListener<DialogResult> cancelListener) {
        MessageDialog dialog = new MessageDialog(context, title, message, confirmListener, cancelListener);
        dialog.setButtonTexts(confirmText, cancelText, false);
        dialog.show();
    }

    /**
     * A message with confirm and cancel buttons whose click listeners receive the button.
     */
    public static void show(Context context, CharSequence message, View.OnClickListener confirmListener,
                            View.OnClickListener cancelListener) {
        show(context, null, message, toConfirmListener(confirmListener), toConfirmListener(cancelListener));
    }

    /**
     * The choice of a payment way; see PayOptionDialog.
     */
    public static void showPayOptions(Context context, PayOptionDialog.OnPayOptionListener listener) {
        new PayOptionDialog(context, listener).show();
    }

    private static DialogCallback.ConfirmListener<DialogResult> toConfirmListener(final View.OnClickListener listener) {
        if (listener == null) {
            return null;
        }
        return new DialogCallback.ConfirmListener<DialogResult>() {
            @Override
            public void onConfirm(DialogResult result) {
                listener.onClick(result.getView());
            }
        };
    }

    /**
     * The message dialog behind the static show methods.
     */
    private static class MessageDialog extends ConfirmDialog<DialogResult> {

        MessageDialog(Context context, CharSequence title, CharSequence message,
                      DialogCallback.ConfirmListener<DialogResult> confirmListener,
                      DialogCallback.ConfirmListener<DialogResult> cancelListener) {
            super(context, confirmListener, cancelListener);
            View body = setBody(R.layout.dialog_body_message);
            ((TextView) body.findViewById(R.id.dialog_message)).setText(message);
            setTitle(title);
        }

        @Override
        protected DialogResult getResult(boolean confirmed, View view) {
            return new DialogResult(confirmed, view);
        }
    }
}
