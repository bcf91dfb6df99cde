package utils;

import android.content.Context;
import android.media.AudioManager;

/**
 * The media stream's volume, as the web bridge reports it to pages (audio.appMuted).
 */
public final class VolumeUtils {
    private VolumeUtils() {
    }

    /** current media volume step; 0 when muted or without a context */
    public static int getVolume(Context context) {
        AudioManager am = context == null ? null : (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return am == null ? 0 : am.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    /** current media volume as a share of the maximum, 0..1 */
    public static float getRealVolume(Context context) {
        AudioManager am = context == null ? null : (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (am == null) {
            return 0f;
        }
        int max = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        return max <= 0 ? 0f : am.getStreamVolume(AudioManager.STREAM_MUSIC) / (float) max;
    }
}
