package share;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.weixin.controller.UMWXHandler;

/**
 * 分享管理：应用的所有分享（微博、QQ、QQ空间、微信、朋友圈、短信）都经这里交给社会化分享服务。
 * 进程内只有一个分享服务，各页面注册自己的分享回调，分享结果经回调返回。
 */
public class ShareManager {

    private static final String DESCRIPTOR = "com.umeng.share";

    private static ShareManager instance;

    private UMSocialService socialService;
    private UMWXHandler weixinHandler;

    private ShareManager() {
        socialService = UMServiceFactory.getUMSocialService(DESCRIPTOR, RequestType.SOCIAL);
        // 微信好友与朋友圈各一个处理器
        weixinHandler = new UMWXHandler(false);
        socialService.a().d(weixinHandler);
        socialService.a().d(new UMWXHandler(true));
    }

    /** The process-wide share manager; the context is not kept. */
    public static synchronized ShareManager getInstance(Context context) {
        if (instance == null) {
            instance = new ShareManager();
        }
        return instance;
    }

    public UMSocialService getSocialService() {
        return socialService;
    }

    /** 微信好友分享的处理器（c(title) 设置分享标题）。 */
    public UMWXHandler getWeixinHandler() {
        return weixinHandler;
    }

    /**
     * Shares text and image (either may be null) to platform; url is the link the share opens. The
     * result reaches listener and the listeners registered on the service.
     */
    public void shareMedia(Activity activity, String text, Bitmap image, String url, SHARE_MEDIA platform,
                           SocializeListeners.SnsPostListener listener) {
        socialService.setShareContent(text);
        socialService.setShareImage(image);
        socialService.setTargetUrl(url);
        socialService.postShare(activity, platform, listener);
    }

    /** Shares a link card: link is opened from the share, text and image (may be null) show in it. */
    public void shareWithLink(Activity activity, String link, String text, Bitmap image, SHARE_MEDIA platform,
                              SocializeListeners.SnsPostListener listener) {
        shareMedia(activity, text, image, link, platform, listener);
    }
}
