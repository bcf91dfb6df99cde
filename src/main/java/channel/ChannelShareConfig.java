package channel;

import android.text.TextUtils;

import app.config.AppConfig;
import app.util3.ChannelConfig;

/**
 * Per-channel share switch: the online config names the channels whose builds show no social
 * share buttons, in the way it names the channels without the update dialog.
 */
public final class ChannelShareConfig {

    private static final ChannelShareConfig INSTANCE = new ChannelShareConfig();

    public static ChannelShareConfig getInstance() {
        return INSTANCE;
    }

    public boolean isHideShareChannels() {
        String channel = ChannelConfig.getInstance().getChannel();
        return !TextUtils.isEmpty(channel)
                && AppConfig.getInstance().getString("android_hide_share_channel").contains(channel);
    }
}
