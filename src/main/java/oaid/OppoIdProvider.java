package oaid;

/**
 * OPPO、一加、realme：绑定 HeyTap OpenID 服务，按包名、签名和 "OUID" 查询
 */
public class OppoIdProvider extends BindServiceIdProvider {
    public OppoIdProvider() {
        super("com.heytap.openid", "com.heytap.openid.IdentifyService", "action.com.heytap.openid.OPEN_ID_SERVICE",
                "com.heytap.openid.IOpenID");
    }
}
