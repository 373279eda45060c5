package social;

/**
 * 社会化登录/分享失败：由社会化 SDK 交给 UMAuthListener.a(SocialException, SHARE_MEDIA)，说明失败原因。
 */
public class SocialException extends RuntimeException {

    public SocialException(String message) {
        super(message);
    }
}
