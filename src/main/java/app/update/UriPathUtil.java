package app.update;

import app.util3.HashUtils;

/** 由 URL 得到本地缓存文件名（URL 的 md5） */
public final class UriPathUtil {
    public static final UriPathUtil INSTANCE = new UriPathUtil();

    private UriPathUtil() {
    }

    public String buildCacheKey(String url) {
        return HashUtils.md5Hex(url);
    }
}
