// Stand-in for androidx.media3.ui.PlayerView (media3 is not served by the registry): a
// FrameLayout with a SurfaceView that the player draws its video into.
package androidx.media3.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import androidx.media3.common.Player;

public class PlayerView extends FrameLayout {
    private final SurfaceView surfaceView;
    private Player player;

    public PlayerView(Context context) {
        this(context, null);
    }

    public PlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        surfaceView = new SurfaceView(context);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setPlayer(Player player) {
        if (this.player == player) return;
        if (this.player != null) this.player.clearVideoSurfaceView(surfaceView);
        this.player = player;
        if (player != null) player.setVideoSurfaceView(surfaceView);
    }

    public Player getPlayer() {
        return player;
    }
}
