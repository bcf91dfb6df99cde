package bookapi;

import com.alvevel.base.service.HttpCallback;

import net.ellazo.HttpApi;

import org.json.JSONObject;

/**
 * One picture book's details (cover, title, tags, level, voice, learn links) by its id.
 */
public final class BookInfoApi {

    public static final BookInfoApi INSTANCE = new BookInfoApi();

    private BookInfoApi() {
    }

    public final void requestBookInfo(long bookId, HttpCallback callback) {
        try {
            JSONObject body = new JSONObject();
            body.put("bookid", bookId);
            HttpApi.INSTANCE.send("/rdcsaasapi/user/picture-book/info", body, callback);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
