package proxy;

/**
 * Address the voice player plays a remote url through when the "use_voice_proxy" switch is on.
 * No local caching proxy runs in this app, so the url is played as given.
 */
public final class VoiceProxy {
    private VoiceProxy() {
    }

    public static String getProxyUrl(String url) {
        return url;
    }
}
