package app.update;

/**
 * 播放页“互动”开关的共享状态：开关是否打开（用户设置，存于 user_interaction_key）、是否已被强制打开过、
 * 是否正在检查（如课程切换时）。
 */
public final class SwitchState {
    public static final SwitchState INSTANCE = new SwitchState();

    private boolean defaultOn = true;
    private boolean forced;
    private boolean checking;

    private SwitchState() {
    }

    public boolean isDefaultOn() {
        return defaultOn;
    }

    public void setDefaultOn(boolean defaultOn) {
        this.defaultOn = defaultOn;
    }

    /** 用户保存的互动开关 */
    public void setUserInteraction(boolean on) {
        this.defaultOn = on;
    }

    public boolean isForced() {
        return forced;
    }

    public void setForced(boolean forced) {
        this.forced = forced;
    }

    public boolean isChecking() {
        return checking;
    }

    public void setChecking(boolean checking) {
        this.checking = checking;
    }
}
