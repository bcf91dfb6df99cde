/*
 * Pages full-screen previews of a list of MediaInfo that is copied when the adapter is built.
 * Images appear in a zoomable view, and videos appear as a cover with a play button that swaps in
 * an ExoPlayer. Each load runs on RxJava: the io scheduler resolves a path or downloads it through
 * Glide, then the main thread shows the result. Every holder keeps its running task in loadTask,
 * and all tasks also sit in the shared disposables set. Only one holder owns a playing player at a
 * time, tracked by currentHolder. Detaching or recycling a holder releases its player, and
 * releaseAll disposes every pending load as well.
 */
package app.gallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import com.bumptech.glide.Glide;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.alvevel.base.service.model.MediaInfo;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import res.LayoutRes;
import res.ResIds;

import androidx.media3.common.Player;
import androidx.media3.common.MediaItem;

import com.bumptech.glide.request.RequestOptions;

public class PreviewAdapter extends RecyclerView.Adapter {
    private final Context context;
    /**
     * Filled once by copying, so later changes to the caller's list do not reach the pager.
     */
    private final ArrayList items = new ArrayList();
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * The holder whose player started most recently, or null.
     */
    private PreviewHolder currentHolder;

    public PreviewAdapter(final Context context, final List list) {
        this.context = context;
        if (list != null) {
            this.items.addAll(list);
        }
    }

    private void startPlayback(PreviewHolder holder, MediaInfo mediaInfo) {
        if (mediaInfo == null || TextUtils.isEmpty(mediaInfo.pathUrl)) {
            return;
        }
        // Only one holder plays at a time
        if (currentHolder != null && currentHolder != holder) {
            // Releasing the previous holder first keeps at most one player running across holders.
            currentHolder.releasePlayer();
        }
        currentHolder = holder;
        holder.startPlayer(mediaInfo.pathUrl);
    }

    public void bindItem(final PreviewHolder previewHolder, final int position) {
        previewHolder.bind((MediaInfo) this.items.get(position));
    }

    @Override
    public PreviewHolder onCreateViewHolder(final ViewGroup viewGroup, final int viewType) {
        View view = LayoutInflater.from(this.context).inflate(LayoutRes.previewItem, viewGroup, false);
        return new PreviewHolder(view);
    }

    public void releaseHolder(final PreviewHolder currentHolder) {
        // Only the playing holder is released; a detached holder that is not playing keeps its
        // pending load until it is recycled.
        if (this.currentHolder == currentHolder) {
            currentHolder.releasePlayer();
            this.currentHolder = null;
        }
        super.onViewDetachedFromWindow(currentHolder);
    }

    public void recycleHolder(final PreviewHolder currentHolder) {
        // Releases the player and cancels the load whether or not the holder is current, because
        // the holder will be rebound to other data.
        currentHolder.releasePlayer();
        currentHolder.cancelLoad();
        if (this.currentHolder == currentHolder) {
            this.currentHolder = null;
        }
        super.onViewRecycled(currentHolder);
    }

    public void releaseAll() {
        // clear disposes every task in the set; holders still hold their old loadTask, which
        // cancelLoad later handles as already disposed.
        disposables.clear();
        this.releaseCurrent();
    }

    public void releaseCurrent() {
        if (this.currentHolder != null) {
            this.currentHolder.releasePlayer();
            this.currentHolder = null;
        }
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        this.bindItem((PreviewHolder) holder, position);
    }

    @Override
    public void onViewDetachedFromWindow(final RecyclerView.ViewHolder holder) {
        this.releaseHolder((PreviewHolder) holder);
    }

    @Override
    public void onViewRecycled(final RecyclerView.ViewHolder holder) {
        this.recycleHolder((PreviewHolder) holder);
    }

    class PreviewHolder extends RecyclerView.ViewHolder {
        private final SubsamplingScaleImageView imageView;
        private final PlayerView playerView;
        private final View playButton;
        private ExoPlayer player;
        private boolean isVideo;
        private Disposable loadTask;

        PreviewHolder(final View view) {
            super(view);
            this.imageView = view.findViewById(ResIds.previewImage);
            this.playerView = view.findViewById(ResIds.playerView);
            this.playButton = view.findViewById(ResIds.playButton);
        }

        private void onPlayClicked(MediaInfo mediaInfo, View view) {
            startPlayback(this, mediaInfo);
        }

        private String resolvePath(String s) throws InterruptedException, ExecutionException {
            return downloadToPathOrEmpty(s);
        }

        private void showLocalImage(String s) {
            if (TextUtils.isEmpty(s)) {
                return;
            }
            File file = new File(s);
            imageView.setImage(ImageSource.uri(Uri.fromFile(file)));
        }

        /**
         * Blocks on Glide's download, so it must run off the main thread. A local path is returned
         * unchanged. When it returns null, RxJava's map raises an error, which routes to
         * onLoadFailed.
         */
        private String downloadToFile(String s) throws InterruptedException, ExecutionException {
            if (TextUtils.isEmpty(s)) {
                return null;
            }
            if (!s.startsWith("http://") && !s.startsWith("https://")) {
                return s;
            }
            File file = Glide.with(context).downloadOnly().load(s).submit().get();
            if (file != null && file.exists()) {
                return file.getAbsolutePath();
            }
            return null;
        }

        private void showLocalImageFile(String s) {
            if (TextUtils.isEmpty(s)) {
                return;
            }
            File file = new File(s);
            imageView.setImage(ImageSource.uri(Uri.fromFile(file)));
        }

        private void onLoadFailed(MediaInfo mediaInfo, Throwable throwable) {
            // Falls back to a frame taken from the video file itself.
            cancelLoad();
            loadThumbnail(mediaInfo.pathUrl);
        }

        /**
         * Remote sources stay URLs and local ones become file URIs; the frame option asks for the
         * frame at 1,000,000 microseconds, which is one second.
         */
        private Bitmap loadBitmap(String s) throws InterruptedException, ExecutionException {
            if (TextUtils.isEmpty(s)) {
                return null;
            }
            // Remote URLs are loaded as-is, local paths as file URIs
            Object source = (s.startsWith("http://") || s.startsWith("https://")) ? s : Uri.fromFile(new File(s));
            return Glide.with(context).asBitmap().load(source)
                    .apply(new RequestOptions()
                    .frame(1000000L)
                    .diskCacheStrategy(DiskCacheStrategy.DATA))
                    .submit().get();
        }

        private void showBitmap(Bitmap bitmap) {
            if (bitmap != null) {
                imageView.setImage(ImageSource.bitmap(bitmap));
            }
        }

        private void loadImage(String s) {
            // "" + s keeps the value non-null, which Single.just requires. Errors are swallowed,
            // so a failed image leaves the view empty.
            loadTask = Single.just("" + s).subscribeOn(Schedulers.io()).map(this::resolvePath).observeOn(AndroidSchedulers.mainThread()).subscribe(this::showLocalImage, throwable -> {
            });
            disposables.add(loadTask);
        }

        private void loadVideoCover(MediaInfo mediaInfo) {
            String videoCoverUrl = mediaInfo.videoCoverUrl;
            // Prefers videoCoverUrl, then videoCoverUri, and with neither falls back to a frame
            // from the video path.
            if (TextUtils.isEmpty(videoCoverUrl)) {
                videoCoverUrl = mediaInfo.videoCoverUri;
            }
            if (TextUtils.isEmpty(videoCoverUrl)) {
                loadThumbnail(mediaInfo.pathUrl);
                return;
            }
            loadTask = Single.just("" + videoCoverUrl).subscribeOn(Schedulers.io()).map(this::downloadToFile).observeOn(AndroidSchedulers.mainThread()).subscribe(this::showLocalImageFile, throwable -> onLoadFailed(mediaInfo, throwable));
            disposables.add(loadTask);
        }

        private void loadThumbnail(String s) {
            // Any error here is swallowed, and the view keeps whatever it showed before.
            loadTask = Single.just("" + s).subscribeOn(Schedulers.io()).map(this::loadBitmap).observeOn(AndroidSchedulers.mainThread()).subscribe(this::showBitmap, throwable -> {
            });
            disposables.add(loadTask);
        }

        /**
         * Unlike downloadToFile, it returns "" instead of null, so a failed download reaches
         * showLocalImage, which ignores it, rather than the error path.
         */
        private String downloadToPathOrEmpty(String s) throws InterruptedException, ExecutionException {
            if (TextUtils.isEmpty(s)) {
                return "";
            }
            if (!s.startsWith("http://") && !s.startsWith("https://")) {
                return s;
            }
            File file = Glide.with(context).downloadOnly().load(s).submit().get();
            if (file != null && file.exists()) {
                return file.getAbsolutePath();
            }
            return "";
        }

        void bind(MediaInfo mediaInfo) {
            // Holders are reused, so the previous player and load are dropped before any new state
            // is set.
            releasePlayer();
            cancelLoad();
            isVideo = (mediaInfo != null && mediaInfo.isVideo);
            imageView.setVisibility(View.VISIBLE);
            playerView.setVisibility(View.GONE);
            playButton.setVisibility(isVideo ? View.VISIBLE : View.GONE);
            if (isVideo) {
                loadVideoCover(mediaInfo);
                View.OnClickListener playClick = v -> onPlayClicked(mediaInfo, v);
                itemView.setOnClickListener(playClick);
                playButton.setOnClickListener(playClick);
                playButton.setClickable(true);
            } else {
                // A null item is handled as an image with an empty path, which resolvePath returns
                // as "" and showLocalImage skips.
                loadImage(mediaInfo == null ? "" : mediaInfo.pathUrl);
                itemView.setOnClickListener(null);
                playButton.setOnClickListener(null);
                playButton.setClickable(false);
            }
        }

        void cancelLoad() {
            if (loadTask != null) {
                // delete removes the task from the set without disposing it, which is why it is
                // disposed explicitly next.
                disposables.delete(loadTask);
            }
            if (loadTask != null && !loadTask.isDisposed()) {
                loadTask.dispose();
            }
            loadTask = null;
        }

        void startPlayer(String url) {
            if (TextUtils.isEmpty(url)) {
                return;
            }
            // The player and its end listener are created once per holder and reused for later
            // URLs until releasePlayer drops them.
            if (player == null) {
                player = new ExoPlayer.Builder(context).build();
                playerView.setPlayer(player);
                player.addListener(new Player.Listener() {
                    @Override
                    public void onPlaybackStateChanged(int state) {
                        // Playback ended: show the cover again
                        if (state == 4) {
                            imageView.setVisibility(View.VISIBLE);
                            playerView.setVisibility(View.GONE);
                            playButton.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
            imageView.setVisibility(View.GONE);
            playButton.setVisibility(View.GONE);
            playerView.setVisibility(View.VISIBLE);
            player.setMediaItem(MediaItem.fromUri(Uri.parse(url)));
            player.prepare();
            player.setPlayWhenReady(true);
        }

        void releasePlayer() {
            // Restores the cover, and shows the play button only for a video item, so a released
            // holder looks as it did right after bind.
            if (player != null) {
                player.release();
                player = null;
            }
            if (playerView != null) {
                playerView.setPlayer(null);
                playerView.setVisibility(View.GONE);
            }
            imageView.setVisibility(View.VISIBLE);
            if (playButton != null) {
                playButton.setVisibility(isVideo ? View.VISIBLE : View.GONE);
            }
        }
    }
}
