/*
 * Loads Uris with a local scheme by pairing a key built from the Uri with a data fetcher from a
 * pluggable UriFetcherFactory. Each of the three nested factories is both the loader factory and
 * the fetcher factory. Its build method passes the factory itself into a new LocalUriLoader, so
 * the loader calls back into it for every Uri. The factories differ only in the Glide fetcher
 * class they create, and each forwards its resolver and flag unchanged.
 */
package media.loader;

import android.content.ContentResolver;
import android.net.Uri;

import com.bumptech.glide.load.data.AssetFileDescriptorLocalUriFetcher;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.data.FileDescriptorLocalUriFetcher;
import com.bumptech.glide.load.data.StreamLocalUriFetcher;

import app.option.Options;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import media.key.ModelKey;

public class LocalUriLoader implements DataLoader {
     private static final Set SUPPORTED_SCHEMES = Collections.unmodifiableSet(new HashSet<>(Arrays.asList(new String[]{"file", "content", "android.resource"})));
     private final UriFetcherFactory fetcherFactory;

    public interface UriFetcherFactory {
        DataFetcher buildFetcher(Uri uri);
    }

    public LocalUriLoader(UriFetcherFactory fetcherFactory2) {
        this.fetcherFactory = fetcherFactory2;
    }

    @Override
    public LoadResult buildLoadData(Object model, int width, int height, Options options) {
        // The cast means both entry points accept only Uri models; any other model throws
        // ClassCastException.
        return buildLoadData((Uri) model, width, height, options);
    }

    @Override
    public boolean handles(Object model) {
        return isSchemeSupported((Uri) model);
    }

    public LoadResult buildLoadData(Uri uri, int width, int height, Options options) {
        // Width, height and options do not change the result, because the key and fetcher depend
        // on the uri alone. Actual reading happens later, when the returned fetcher is run.
        return new LoadResult(new ModelKey(uri), this.fetcherFactory.buildFetcher(uri));
    }

    public boolean isSchemeSupported(Uri uri) {
        return SUPPORTED_SCHEMES.contains(uri.getScheme());
    }

    public static final class ContentFileFactory implements DataLoaderFactory, UriFetcherFactory {
        private final ContentResolver contentResolver;
        private final boolean allowOpen;

        public ContentFileFactory(ContentResolver contentResolver2, boolean allowOpen2) {
            this.contentResolver = contentResolver2;
            this.allowOpen = allowOpen2;
        }

        @Override
        public DataFetcher buildFetcher(Uri uri) {
            // Creates an AssetFileDescriptor-based fetcher; the resolver and flag pass through as
            // given.
            return new AssetFileDescriptorLocalUriFetcher(this.contentResolver, uri, this.allowOpen);
        }

        @Override
        public DataLoader build(LoaderRegistry multiFactory) {
            // The registry is not consulted. The factory hands itself over as the new loader's
            // fetcher source.
            return new LocalUriLoader(this);
        }
    }

    public static class ContentStreamFactory implements DataLoaderFactory, UriFetcherFactory {
        private final ContentResolver contentResolver;
        private final boolean allowOpen;

        public ContentStreamFactory(ContentResolver contentResolver2, boolean allowOpen2) {
            this.contentResolver = contentResolver2;
            this.allowOpen = allowOpen2;
        }

        @Override
        public DataFetcher buildFetcher(Uri uri) {
            // Creates a ParcelFileDescriptor-based fetcher for the uri with the stored resolver
            // and flag.
            return new FileDescriptorLocalUriFetcher(this.contentResolver, uri, this.allowOpen);
        }

        @Override
        public DataLoader build(LoaderRegistry multiFactory) {
            return new LocalUriLoader(this);
        }
    }

    public static class ResourceUriFactory implements DataLoaderFactory, UriFetcherFactory {
        private final ContentResolver contentResolver;
        private final boolean allowOpen;

        public ResourceUriFactory(ContentResolver contentResolver2, boolean allowOpen2) {
            this.contentResolver = contentResolver2;
            this.allowOpen = allowOpen2;
        }

        @Override
        public DataFetcher buildFetcher(Uri uri) {
            // Creates an InputStream-based fetcher for the uri with the stored resolver and flag.
            return new StreamLocalUriFetcher(this.contentResolver, uri, this.allowOpen);
        }

        @Override
        public DataLoader build(LoaderRegistry multiFactory) {
            return new LocalUriLoader(this);
        }
    }
}
