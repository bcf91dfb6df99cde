/*
 * Shows one media item full screen, chosen by the intent's "url" and "type" extras. Type 1 loads
 * an image: a web address is first resolved to a locally cached file on an IO thread, then handed
 * to the zoomable image view. Any other type plays the address in an ExoPlayer, and the video size
 * it reports drives a letterboxed layout of the player view. A long press on either view offers to
 * download http addresses through the view model. onPause and onResume carry the player's play
 * request across backgrounding, and onDestroy cancels a pending image load and releases the
 * player.
 */
package com.mitenia.medialib;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.common.VideoSize;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.PlayerView;

import com.bumptech.glide.Glide;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import java.io.File;
import java.util.concurrent.ExecutionException;

import io.reactivex.rxjava3.core.Single;
import app.media.CommonUtils;
import app.download.MediaDownloadViewModel;
import res.LayoutRes;
import res.ResIds;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import app.util4.WindowUtils;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class PhotoPreviewActivity extends FragmentActivity {
    private String url = "";
    /**
     * Defaults to 1 (image) when the intent has no "type" extra; any other value selects video.
     */
    private int mediaType = 1;
    private ExoPlayer player;
    private MediaDownloadViewModel viewModel;
    private SubsamplingScaleImageView imageView;

    private PlayerView playerView;

    private RelativeLayout videoContainer;


    private Disposable loadDisposable;

    /**
     * Remembers whether playback was requested when the activity paused, so onResume only restarts
     * video that was playing.
     */
    private boolean playOnResume;

    /**
     * Ignores sizes with a zero or negative side, such as the 0x0 a player reports while the size
     * is still unknown.
     */
    private void applyVideoSize(VideoSize videoSize) {
        if (playerView == null || videoContainer == null) {
            return;
        }
        int videoWidth = videoSize.width;
        int videoHeight = videoSize.height;
        if (videoWidth <= 0 || videoHeight <= 0) {
            return;
        }
        // Posted so the container's size is read after layout; before the first layout pass its
        // width and height are still 0 and layoutPlayerView would do nothing.
        videoContainer.post(() -> layoutPlayerView(videoWidth, videoHeight));
    }

    /**
     * Fits the video inside the container while keeping its aspect ratio. For example, a 1920x1080
     * video in a 1080-wide container gets height 1080*1080/1920 = 607, and a 1080x1920 video in a
     * 2000-high container gets width 2000*1080/1920 = 1125.
     */
    private void layoutPlayerView(int videoWidth, int videoHeight) {
        int containerWidth = videoContainer.getWidth();
        int containerHeight = videoContainer.getHeight();
        if (containerWidth <= 0 || containerHeight <= 0) {
            return;
        }
        ViewGroup.LayoutParams lp = playerView.getLayoutParams();
        if (videoHeight <= videoWidth) {
            // 横屏或方形，宽度铺满，按比例计算高度
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = containerWidth * videoHeight / videoWidth;
        } else {
            // 竖屏，高度铺满，按比例计算宽度
            lp.width = containerHeight * videoWidth / videoHeight;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        playerView.setLayoutParams(lp);
    }

    /**
     * Runs on the IO scheduler. For an http address it blocks until Glide has downloaded the file
     * into its cache, then returns that file's path, or "" if no file exists. Any other value is
     * returned unchanged as a local path. Exceptions go to the subscriber's error handler.
     */
    private String resolveLocalPath(String url) throws InterruptedException, ExecutionException {
        String localUrl = url;
        if (CommonUtils.isHttpUrl(url)) {
            localUrl = "";
            File cacheFile = Glide.with(this)
                    .asFile()
                    .load(url)
                    .submit()
                    .get();
            if (cacheFile != null && cacheFile.exists()) {
                localUrl = cacheFile.getAbsolutePath();
            }
        }
        return localUrl;
    }

    private void showImage(String localUrl) {
        // An empty path marks a failed load, and the image view is left without an image.
        if (TextUtils.isEmpty(localUrl)) {
            return;
        }
        File file = new File(localUrl);
        Uri contentUri = Uri.fromFile(file);
        imageView.setImage(ImageSource.uri(contentUri));
    }

    private boolean onImageLongClick(View v) {
        showDownloadDialog();
        return true;
    }

    private boolean onVideoLongClick(View v) {
        showDownloadDialog();
        return true;
    }

    private void onBackClick(View v) {
        finish();
    }

    /**
     * Passes the activity itself to the view model, which downloads the current url.
     */
    private void onDownloadConfirmed(DialogInterface dialog, int i) {
        dialog.dismiss();
        viewModel.downloadMedia(url, PhotoPreviewActivity.this);
    }

    private void showDownloadDialog() {
        // Only web addresses can be downloaded, and no dialog is built for an activity that is
        // finishing or destroyed.
        if (isFinishing() || isDestroyed() || TextUtils.isEmpty(url) || !url.startsWith("http")) {
            return;
        }
        new AlertDialog.Builder(this)
                .setMessage("是否下载该资源？")
                .setNegativeButton("取消", (dialog, i) -> dialog.dismiss())
                .setPositiveButton("下载", this::onDownloadConfirmed)
                .show();

    }

    /**
     * Must run after setContentView, because it looks up views in the inflated layout. It reads
     * the extras and sets up exactly one of the two display paths.
     */
    protected void initViews() {
        videoContainer = findViewById(ResIds.videoContainer);
        imageView = findViewById(ResIds.imageView);
        playerView = findViewById(ResIds.playerView);
        ImageView backView = findViewById(ResIds.backButton);

        Intent intent = getIntent();
        String url = intent.getStringExtra("url");
        this.url = url;
        mediaType = intent.getIntExtra("type", 1);
        if (mediaType == 1) {
            imageView.setVisibility(View.VISIBLE);
            videoContainer.setVisibility(View.GONE);
            // Kept so onDestroy can cancel a load that is still running. Errors fall back to
            // showImage(""), which leaves the view blank.
            loadDisposable = Single.just(url)
                    .subscribeOn(Schedulers.io())
                    .map(this::resolveLocalPath)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::showImage, throwable -> showImage(""));
            imageView.setOnLongClickListener(this::onImageLongClick);
        } else {
            imageView.setVisibility(View.GONE);
            videoContainer.setVisibility(View.VISIBLE);
            ExoPlayer player = new ExoPlayer.Builder(this).build();
            this.player = player;
            playerView.setPlayer(player);
            player.addListener(new Player.Listener() {
                @Override
                public void onVideoSizeChanged(VideoSize videoSize) {
                    // runOnUiThread makes sure the layout change happens on the main thread,
                    // whichever thread delivers the callback.
                    runOnUiThread(() -> applyVideoSize(videoSize));
                }
            });
            player.setMediaItem(MediaItem.fromUri(Uri.parse(url)));
            // No play call is made here, and onResume only resumes playback when an earlier
            // onPause has set playOnResume.
            player.prepare();
            playerView.setOnLongClickListener(this::onVideoLongClick);
        }
        backView.setOnClickListener(this::onBackClick);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowUtils.setupWindow(getWindow());
        setContentView(LayoutRes.activityPhotoPreview);
        // Scoped to this activity, so the same view model instance survives configuration changes.
        viewModel = new ViewModelProvider(this).get(MediaDownloadViewModel.class);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops an image load still waiting on Glide, so its result is not delivered to a
        // destroyed activity.
        CommonUtils.cancelIfRunning(loadDisposable);
        if (player != null) {
            player.release();
            // Cleared so it is not used after release.
            player = null;
        }
        // Detaches the released player from the view.
        if (playerView != null) {
            playerView.setPlayer(null);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (player != null) {
            // getPlayWhenReady stays true while buffering, so this records whether playback was
            // requested rather than whether frames were moving.
            playOnResume = player.getPlayWhenReady();
            player.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // player is null in image mode, so this only acts for video.
        if (player != null && playOnResume) {
            player.play();
        }
    }
}
