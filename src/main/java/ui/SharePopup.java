package ui;

import android.content.Context;
import android.view.View;

import com.mellatec.maiqinqin.R;

import dialog.BaseDialog;

/**
 * Bottom panel for sharing the live room to Sina Weibo, Qzone or WeChat moments. A tap closes the
 * panel and then calls the listener, which hands the share to ShareManager.
 */
public class SharePopup extends BaseDialog {

    public interface ShareListener {
        void onSina();

        void onQzone();

        void onWeixinCircle();
    }

    public SharePopup(Context context, final ShareListener listener) {
        super(context);
        setContentView(R.layout.share_dialog_panel2);
        findViewById(R.id.share_weibo_panel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) listener.onSina();
            }
        });
        findViewById(R.id.share_qqzone_panel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) listener.onQzone();
            }
        });
        findViewById(R.id.share_weixin_panel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) listener.onWeixinCircle();
            }
        });
        findViewById(R.id.share_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
