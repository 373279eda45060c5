/*
 * Shows a share panel whose five targets and cancel button all use one click listener. Each tap
 * first dismisses the panel, then, when a listener was given, dispatches on the tapped view's id
 * to the matching ShareListener method.
 */
package dialog;

import android.content.Context;
import android.view.View;

import com.mellatec.maiqinqin.R;

/**
 * Bottom panel for sharing a video to WeChat friends, WeChat moments, Sina Weibo, QQ or Qzone.
 * A tap closes the panel and then calls the listener, which hands the share to ShareManager.
 */
public class ShareDialog extends BaseDialog {

    public interface ShareListener {
        void onWeixin();

        void onSina();

        void onWeixinCircle();

        void onQzone();

        void onQq();
    }

    private ShareListener mListener;

    public ShareDialog(Context context, ShareListener listener) {
        super(context);
        mListener = listener;
        setContentView(R.layout.video_share_dialog_panel);
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissal comes first, so the panel closes even when no listener is set.
                dismiss();
                if (mListener == null) {
                    return;
                }
                // The cancel button's id matches no branch, so for it the tap only closes the
                // panel. Mind the mapping: share_weixin_panel leads to onWeixinCircle,
                // weixin_friend_panel to onWeixin.
                int id = v.getId();
                if (R.id.weixin_friend_panel == id) {
                    mListener.onWeixin();
                } else if (R.id.share_weixin_panel == id) {
                    mListener.onWeixinCircle();
                } else if (R.id.share_weibo_panel == id) {
                    mListener.onSina();
                } else if (R.id.share_qqzone_panel == id) {
                    mListener.onQzone();
                } else if (R.id.qq_friend_panel == id) {
                    mListener.onQq();
                }
            }
        };
        // A target must be registered here as well as in the id branches above, or its tap does
        // nothing.
        findViewById(R.id.weixin_friend_panel).setOnClickListener(clickListener);
        findViewById(R.id.share_weixin_panel).setOnClickListener(clickListener);
        findViewById(R.id.share_weibo_panel).setOnClickListener(clickListener);
        findViewById(R.id.share_qqzone_panel).setOnClickListener(clickListener);
        findViewById(R.id.qq_friend_panel).setOnClickListener(clickListener);
        findViewById(R.id.share_cancel).setOnClickListener(clickListener);
    }
}
