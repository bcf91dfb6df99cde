/*
 * Holds the SDK's endpoint addresses and the JSON field names used to read and build request and
 * response bodies. Every field is a public static String that is not final, so any code can
 * reassign it at runtime and later readers see the new value.
 */
package app.config2;

/**
 * SDK内部 API 接口地址引用和报文字段
 */
public abstract class ApiConstants {


    /**
     * 精简取号
     */
    public static String thinAccountInitUrl = "https://auth.example/flash/thin/accountInit/v3";
    /**
     * The full account-init endpoint, separate from the thin variant above and carrying its own
     * version segment.
     */
    public static String accountInitUrl = "https://auth.example/flash/accountInit/v4";
    public static String tokenKey = "token";
    public static String resultCodeKey = "resultCode";
    public static String resultMsgKey = "resultMsg";
    public static String resultDataKey = "resultData";
    public static String seqKey = "seq";
    public static String descKey = "desc";
    public static String traceIdKey = "traceId";
    public static String innerCodeKey = "innerCode";
    public static String innerDescKey = "innerDesc";
    public static String messageKey = "message";
    public static String resultKey = "result";
    public static String msgKey = "msg";
    public static String reqIdKey = "reqId";
    public static String dataKey = "data";
    public static String accessCodeKey = "accessCode";
    public static String numberKey = "number";
    public static String fakeMobileKey = "fakeMobile";

    /**
     * The tag values below are used exactly as written. tagU, tagT and tagM end in a comma, which
     * matters to any code that concatenates them.
     */
    public static String gwAuthKey = "gwAuth";
    public static String tagU = "u,";
    public static String tagT = "t,";
    public static String tagM = "m,";
    public static String tagA = "A";
    public static String tagAp = "ap";
    public static String tagTk = "tk";
    public static String tagAu = "au";
    public static String tagDd = "dd";
    public static String tagUd = "ud";
    public static String tagVs = "vs";
    public static String tagTp = "tp";
    public static String tagNlt = "nlt";
    public static String tagAd = "ad";
}
