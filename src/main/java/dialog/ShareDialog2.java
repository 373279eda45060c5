/*
 * Shows a titled share panel with SMS, QQ and WeChat entries and a cancel button. Each entry's tap
 * dismisses the panel before calling its own listener method, skipping the call when the listener
 * is null; cancel only dismisses. The three label views are kept in fields so callers can change
 * their texts after construction.
 */
package dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.mellatec.maiqinqin.R;

/**
 * Bottom panel with a title for sharing by SMS, QQ or WeChat. The buttons' texts can be changed
 * through their getters. A tap closes the panel and then calls the listener.
 */
public class ShareDialog2 extends BaseDialog {

    public interface ShareActionListener {
        void onSmsClick();

        void onQQClick();

        void onWeixinClick();
    }

    private TextView mSmsButton;
    private TextView mQQButton;
    private TextView mWeixinButton;

    public ShareDialog2(Context context, CharSequence title, final ShareActionListener listener) {
        super(context);
        setContentView(R.layout.share_dialog_panel);
        ((TextView) findViewById(R.id.share_dialog_title)).setText(title);
        // These text views carry the labels; the clickable panels registered below are separate
        // views that take the taps.
        mSmsButton = (TextView) findViewById(R.id.ms_txt);
        mQQButton = (TextView) findViewById(R.id.qq_txt);
        mWeixinButton = (TextView) findViewById(R.id.weixin_txt);
        findViewById(R.id.ms_panel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first closes the panel whatever the listener then does or throws.
                dismiss();
                if (listener != null) listener.onSmsClick();
            }
        });
        findViewById(R.id.qq_panel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) listener.onQQClick();
            }
        });
        findViewById(R.id.weixin_panel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) listener.onWeixinClick();
            }
        });
        findViewById(R.id.share_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Returns the label view so its text can be changed after construction.
     */
    public TextView getSmsButton() {
        return mSmsButton;
    }

    public TextView getQQButton() {
        return mQQButton;
    }

    public TextView getWeixinButton() {
        return mWeixinButton;
    }
}
