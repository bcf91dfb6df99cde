/*
 * Plays short raw audio resources through one lazily created SoundPool shared by all calls. The
 * first request for a resource starts loading it, records its sample ID and stores the loop count
 * in pendingLoops. A load-complete listener then plays the sample, removes it from the pending
 * map, and clears itself when none remain. Later requests play the stored sample at once and pass
 * the stream ID to the callback. The volume helpers read the music stream from AudioManager.
 */
package app.util4;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseIntArray;

/**
 * 音频播放管理工具类
 * 
 * <p>使用SoundPool实现低延迟的短音频播放。</p>
 * 
 */
public abstract class SoundPlayer {
    
    /** SoundPool单例实例 */
    private static SoundPool soundPool;
    
    /** 已加载音频资源的ID映射表 */
    private static final SparseIntArray loadedSounds = new SparseIntArray();

    /** 等待加载完成后播放的音频ID及其循环次数 */
    private static final SparseIntArray pendingLoops = new SparseIntArray();
    
    /**
     * 播放回调接口
     * 
     * <p>音频资源已加载并开始播放时触发。</p>
     */
    public interface PlayCallback {
        /**
         * 播放回调方法
         * 
         * @param streamId SoundPool返回的流ID，可用于控制播放状态
         */
        void onPlayed(int streamId);
    }

    /**
     * 获取SoundPool实例（单例模式）
     * 
     * <p>使用懒加载方式创建SoundPool。</p>
     * 
     * @return SoundPool实例
     */
    private static SoundPool getSoundPool() {
        // The pool is reused after the first call, so every sound shares its limit of 5
        // simultaneous streams.
        if (soundPool != null)
            return soundPool;
            
        // 配置音频属性，内容类型为音乐
        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build();
                
        soundPool = new SoundPool.Builder()
                .setMaxStreams(5)                    // 最大同时播放流数量
                .setAudioAttributes(audioAttributes)
                .build();
                
        return soundPool;
    }

    /**
     * 获取系统媒体音量级别
     * 
     * @param ctx 应用上下文
     * @return 当前媒体音量级别，获取失败时返回0
     */
    public static int getMediaVolume(Context ctx) {
        AudioManager am = ctx != null ? (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE) : null;
        return am != null ? am.getStreamVolume(AudioManager.STREAM_MUSIC) : 0;
    }

    /**
     * 获取系统媒体音量百分比
     * 
     * <p>将当前音量级别转换为0-100的百分比。</p>
     * 
     * @param ctx 应用上下文
     * @return 音量百分比（0-100），获取失败时返回0
     */
    public static int getMediaVolumePercent(Context ctx) {
        AudioManager am = ctx != null ? (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE) : null;
        int currentVolume = am != null ? am.getStreamVolume(AudioManager.STREAM_MUSIC) : 0;
        int maxVolume = am != null ? am.getStreamMaxVolume(AudioManager.STREAM_MUSIC) : 0;
        // Example: volume 7 of a maximum of 15 gives round(46.67) = 47. A maximum of 0 returns 0
        // instead of dividing by zero.
        return maxVolume != 0 ? Math.round(currentVolume * 100f / maxVolume) : 0;
    }

    /**
     * 播放指定资源的音频文件
     * 
     * <p>使用默认参数播放音频，不循环且无回调。</p>
     * 
     * @param ctx 应用上下文
     * @param resId 音频资源ID（R.raw下的资源）
     */
    public static void play(Context ctx, int resId) {
        playWithCallback(ctx, resId, 0, null);
    }

    /**
     * 播放指定资源的音频文件并设置回调
     * 
     * <p>支持循环播放和播放回调。首次播放时会异步加载音频资源，加载完成后播放，此时不触发回调。</p>
     * 
     * @param ctx 应用上下文
     * @param resId 音频资源ID（R.raw下的资源）
     * @param loop 循环次数，0表示不循环，-1表示无限循环
     * @param cb 播放回调，可为null
     */
    public static void playWithCallback(Context ctx, int resId, int loop, PlayCallback cb) {
        SoundPool sp = getSoundPool();
        // -1 marks a resource that has not been requested before.
        int soundId = loadedSounds.get(resId, -1);
        
        if (soundId == -1) {
            // 首次播放，需要先加载音频资源
            final int loadedId = sp.load(ctx, resId, 100);
            loadedSounds.put(resId, loadedId);
            pendingLoops.put(loadedId, loop);
            
            // 设置异步加载完成监听器
            sp.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                    // 资源加载完成后立即播放
                    int index = pendingLoops.indexOfKey(sampleId);
                    // Samples that are not waiting in pendingLoops are ignored.
                    if (index < 0)
                        return;
                    int sampleLoop = pendingLoops.valueAt(index);
                    pendingLoops.removeAt(index);
                    // Plays at full volume on both channels, at priority 101 and normal rate, with
                    // the loop count stored when the load began.
                    sp.play(sampleId, 1, 1, 101, sampleLoop, 1);
                    if (pendingLoops.size() == 0)
                        sp.setOnLoadCompleteListener(null);  // 清除监听器
                }
            });
            // The callback is not called on this path, even after the delayed playback starts.
            return;
        }
        
        // 音频资源已加载，直接播放
        int streamId = sp.play(loadedSounds.get(resId), 1.0f, 1.0f, 101, loop, 1.0f);
        if (cb != null) {
            // streamId is 0 when SoundPool could not start the sound.
            cb.onPlayed(streamId);
        }
    }
}
