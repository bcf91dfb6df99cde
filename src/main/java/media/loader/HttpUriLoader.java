/*
 * Adapts http and https Uris to a loader for ProjectInfo models by wrapping the Uri's string and
 * delegating to it. The factory fetches that delegate from the registry as the
 * ProjectInfo-to-InputStream loader.
 */
package media.loader;

import android.net.Uri;

import app.option.Options;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class HttpUriLoader implements DataLoader {
     private static final Set SUPPORTED_SCHEMES = Collections.unmodifiableSet(new HashSet(Arrays.asList(new String[]{"http", "https"})));
    private final DataLoader httpLoader;

    public HttpUriLoader(DataLoader urlLoader2) {
        this.httpLoader = urlLoader2;
    }

    @Override
    public LoadResult buildLoadData(Object model, int width, int height, Options options) {
        // A model that is not a Uri fails here with ClassCastException.
        return buildLoadData((Uri) model, width, height, options);
    }

    @Override
    public boolean handles(Object model) {
        return isSchemeSupported((Uri) model);
    }

    public LoadResult buildLoadData(Uri uri, int width, int height, Options options) {
        ProjectInfo url = new ProjectInfo(uri.toString());
        return this.httpLoader.buildLoadData(url, width, height, options);
    }

    public boolean isSchemeSupported(Uri uri) {
        // The match is exact and case-sensitive. A relative Uri has a null scheme, which the set
        // does not contain, so it is rejected.
        return SUPPORTED_SCHEMES.contains(uri.getScheme());
    }

    public static class HttpUriLoaderFactory implements DataLoaderFactory {
        @Override
        public DataLoader build(LoaderRegistry multiFactory) {
            return new HttpUriLoader(multiFactory.build(ProjectInfo.class, InputStream.class));
        }
    }
}
