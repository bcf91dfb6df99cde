/*
 * Plays a frame-by-frame animation of drawable resources and loops it until stopped. advanceFrame
 * starts a pass in which an ObjectAnimator drives setFrame through every index over
 * config.duration. When a pass ends, nextFrameTask is posted after config.delay and calls
 * advanceFrame again. Each frame is decoded into the previous frame's bitmap when possible, with a
 * fallback loader otherwise. stop and resetAnimation cancel the pass and any pending task and show
 * the last frame; frames must be set through setImages or setSingleImage before calling
 * advanceFrame.
 */
package com.alvevel.business.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import androidx.appcompat.widget.AppCompatImageView;

import java.util.Arrays;

import androidx.annotation.Keep;
import imageloader.GlideImageLoader;

public class FrameImageView extends AppCompatImageView {
    /**
     * frames is the list set by callers, and animFrames is the copy a running pass indexes, so
     * replacing frames during a pass does not shift the indices setFrame uses.
     */
    private int[] frames;
    private int[] animFrames;
    private Animator animator;

    enum Density{
        DENSITY_3X,
        DENSITY_4X
    }

    /**
     * duration is milliseconds for one pass over all frames, delay is milliseconds between passes,
     * and density picks the source density used to scale decoded frames.
     */
    public class FrameConfig{
        public int duration = 500;
        public int delay = 200;
        public Density density = Density.DENSITY_3X;
        public Interpolator interpolator = new LinearInterpolator();
    }

    private FrameConfig config = new FrameConfig();
    private Runnable nextFrameTask = new Runnable() {
        @Override
        public void run() {
            advanceFrame();
        }
    };

    private Bitmap currentBitmap;
    private BitmapFactory.Options decodeOptions;

    public FrameImageView(Context context) {
        super(context);
        this.initDecodeOptions();
    }

    // decodes into the previous bitmap when possible, falls back to a fresh decode
    private Bitmap decodeFrame(int imageRes){
        Bitmap bitmap = null;
        try{
            // Reusing currentBitmap needs a mutable bitmap of suitable size; any throw or null
            // result falls through to a fresh load with reuse switched off.
            decodeOptions.inBitmap = currentBitmap;
            bitmap = BitmapFactory.decodeResource(getResources(), imageRes, decodeOptions);
        }catch(Throwable t){
        }
        if(bitmap == null){
            decodeOptions.inBitmap = null;
            bitmap = loadFallbackBitmap(imageRes);
        }
        // Whichever path produced it, the result becomes currentBitmap and is the reuse target for
        // the next frame.
        return currentBitmap = bitmap;
    }

    private void initDecodeOptions() {
        decodeOptions = new BitmapFactory.Options();
        decodeOptions.inMutable = true;
        decodeOptions.inBitmap = currentBitmap;
        // With inScaled set, frames are scaled from inDensity to the screen density, so a 300 px
        // frame decodes to 200 px on a 320 dpi screen at 480, or to 150 px with the 640 setting.
        decodeOptions.inDensity = 480;
        decodeOptions.inScaled = true;
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager)getContext().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(dm);
        decodeOptions.inTargetDensity = dm.densityDpi;
    }

    private Bitmap loadFallbackBitmap(int imageRes) {
        Bitmap bitmap;
        if(config.density == Density.DENSITY_4X){
            bitmap = GlideImageLoader.decodeResourceBitmap(getContext(), imageRes);
        }else{
            bitmap = GlideImageLoader.decodeResourceBitmap(getContext(), imageRes);
        }
        return bitmap;
    }

    private void scheduleNextFrame() {
        removeCallbacks(nextFrameTask);
        postDelayed(nextFrameTask, config.delay);
    }

    private void startAnimation() {
        // Only one pass runs at a time, and a call made during a pass is ignored.
        if(this.animator != null){
            return;
        }
        this.animFrames = Arrays.copyOf(frames, frames.length);
        // animates the "frame" property through setFrame
        this.animator = ObjectAnimator.ofInt(this, "frame", 0, this.animFrames.length -1);
        animator.setDuration(config.duration);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Clearing the field here lets the next advanceFrame start a new pass.
                animator = null;
                scheduleNextFrame();
            }
        });
        // Drops any pending next-frame task so it cannot fire in the middle of this pass.
        removeCallbacks(nextFrameTask);
        animator.start();
    }

    public void stop(){
        resetAnimation();
    }

    public void advanceFrame(){
        if(frames == null || frames.length == 0){
            resetAnimation();
            return;
        }
        // A single frame is not animated: stop shows it as a still image.
        if(frames.length == 1){
            stop();return;
        }
        startAnimation();
    }

    public void resetAnimation(){
        if(this.animator != null) {
            // Listeners are removed before cancel because cancel runs onAnimationEnd, which would
            // otherwise schedule the next frame and restart the loop.
            this.animator.removeAllListeners();
            this.animator.cancel();
            this.animator = null;
        }
        if(this.frames != null && this.frames.length > 0){
            // Shows the last frame, the same image a completed pass leaves on screen.
            setImageBitmap(decodeFrame(this.frames[this.frames.length - 1]));
        }
        else {
            setImageBitmap(null);
        }
        removeCallbacks(nextFrameTask);
    }

    public void setSingleImage(int imageId){
        // Replaces the list without starting playback; a running pass keeps its own copy.
        this.frames = new int[1];
        this.frames[0] = imageId;
    }

    public void setImages(int[] images){
        if(images == null || images.length == 0){
            this.frames = null;
        }
        else{
            this.frames = Arrays.copyOf(images, images.length);
        }
    }

    /**
     * The config object is kept by reference, so later changes to its fields apply from the next
     * pass; only density is read here, choosing an inDensity of 640 for 4X and 480 otherwise.
     */
    public void setOption(FrameConfig config){
        this.config = config;
        if(this.config.density == Density.DENSITY_4X) {
            decodeOptions.inDensity = 640;
        }
        else{
            decodeOptions.inDensity = 480;
        }
    }

    @Keep
    public void setFrame(int index){
        setImageBitmap(decodeFrame(this.animFrames[index]));
    }
}
