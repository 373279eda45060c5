package dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.mellatec.maiqinqin.R;

/**
 * Waiting dialog: a spinning progress with a message, shown while a request runs. The back key
 * closes it; a touch outside does not.
 */
public class LoadingDialog extends Dialog {
    private TextView mMessageView;

    public LoadingDialog(Context context) {
        super(context, R.style.Dialog_Waiting);
        setContentView(R.layout.dialog_body_waiting);
        setCanceledOnTouchOutside(false);
        mMessageView = (TextView) findViewById(R.id.waiting_message);
        mMessageView.setVisibility(View.GONE);
    }

    public void setMessage(CharSequence message) {
        mMessageView.setText(message);
        mMessageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }
}
