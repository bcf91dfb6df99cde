/*
 * Loads an image from the path passed in the launching intent, turns it upright from its EXIF
 * rotation, and shows it in a CropImageView that is scaled to fit its container. onCreate sets the
 * layout and then calls initViews, which wires the buttons, creates the shared progress dialog and
 * hands the bitmap and crop-frame size to the view. On confirm, onClick takes the crop from the
 * view on the main thread, then saves it on an IO thread through saveBitmapToCache, and
 * finishWithResult returns the saved path to the caller. onDestroy cancels a pending save and
 * dismisses the dialog.
 */
package com.mitenia.medialib.clipimage;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import io.reactivex.rxjava3.core.Single;

import java.io.File;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import app.media.CommonUtils;
import app.media.ImageUtils;

import res.LayoutRes;
import res.ResIds;

import io.reactivex.rxjava3.schedulers.Schedulers;

import io.reactivex.rxjava3.disposables.Disposable;

import toast.ToastUtil;

public class ClipImage2Activity extends Activity implements View.OnClickListener {

    /**
     * Intent extra key under which the caller passes the source image path; initViews reads it.
     */
    public static String tempFilePathKey = "TEMP_FILE_PATH";
    /**
     * Key under which the saved crop's file path is put into the result intent.
     */
    public static String outputPathKey = "OUTPUT_PATH";

    private ProgressDialog progressDialog;

    private ViewGroup containerView;
    private ImageView clearView;
    private CropImageView cropImageView = null;

    /**
     * Holds the save pipeline's subscription so onDestroy can cancel it.
     */
    private Disposable disposable;

    /**
     * Runs on the IO scheduler through the map step. It writes a PNG into the app cache, named by
     * the current millisecond time, then passes that path to compressImageFile. It returns the
     * compressed file's absolute path, or an empty string when that call gives null, so the caller
     * still gets RESULT_OK with an empty path.
     */
    private String saveBitmapToCache(Bitmap transfBitmap) {
        String photoPath = getCacheDir().getAbsolutePath() + File.separator + System.currentTimeMillis() + ".png";
        ImageUtils.saveBitmapAsPng(transfBitmap, photoPath);
        File compressImageFile = ImageUtils.compressImageFile(photoPath);
        if (compressImageFile != null) {
            return compressImageFile.getAbsolutePath();
        }
        return "";
    }

    /**
     * Runs on the main thread; the dialog shown in onClick is dismissed before the activity
     * finishes.
     */
    private void finishWithResult(String path) {
        progressDialog.dismiss();
        Intent intent = new Intent();
        intent.putExtra(outputPathKey, path);
        setResult(RESULT_OK, intent);
        finish();
    }

    protected void initViews() {
        TextView cancelView = (TextView) findViewById(ResIds.cancelText);
        Button confirmView = (Button) findViewById(ResIds.confirmButton);
        cropImageView = (CropImageView) findViewById(ResIds.cropImageView);
        containerView = (ViewGroup) findViewById(ResIds.containerView);
        clearView = (ImageView) findViewById(ResIds.clearView);

        confirmView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        clearView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearView.setVisibility(View.GONE);
            }
        });

        // The path is read unchecked; a missing extra gives null here.
        final String tempFilePath = getIntent().getStringExtra(tempFilePathKey);
        progressDialog = new ProgressDialog(this);

        int rotation = ImageUtils.getExifRotation(tempFilePath);
        Bitmap sourceBitmap = ImageUtils.decodeBitmap(tempFilePath, 1280 * 1440);
        // widthMax is 85% of the screen width and the frame height is three quarters of that; e.g.
        // on a 1080 px screen widthMax = 918 and width = 688. CropImageView treats both numbers as
        // dp (see layoutImage).
        int widthMax = (int) (getResources().getDisplayMetrics().widthPixels * 0.85f);

        int width = (int) ((float) widthMax * 3f / 4f);
        // A failed decode finishes the activity, but execution still reaches the post below.
        if (sourceBitmap != null) {
            if (rotation == 0) {
                cropImageView.setCropBitmap(sourceBitmap, widthMax, width);
            } else {
                sourceBitmap = ImageUtils.rotateBitmap(rotation, sourceBitmap);
                cropImageView.setCropBitmap(sourceBitmap, widthMax, width);
            }
        } else {
            finish();
        }

        final Bitmap finalSourceBitmap = sourceBitmap;
        // Posting defers the scaling until after layout, when containerView has a real width and
        // height.
        cropImageView.post(new Runnable() {
            @Override
            public void run() {
                float scale;

                // Wide or square bitmaps fit the container width; e.g. a 1000 px container and a
                // 2000 px bitmap give scale 0.5.
                if (finalSourceBitmap.getWidth() * 1f / finalSourceBitmap.getHeight() >= 1) {
                    //图片是正方形或横向的
                    scale = containerView.getWidth() * 1.0f / finalSourceBitmap.getWidth();
                } else {
                    //图片是竖向的
                    scale = containerView.getHeight() * 1.0f / finalSourceBitmap.getHeight();
                    // A tall bitmap is first fitted to the height; if that makes it wider than the
                    // container, the width fit is used instead.
                    if (finalSourceBitmap.getWidth() * scale > containerView.getWidth()) {
                        //放大后的图片宽度大于容器宽度，使用宽度放大
                        scale = containerView.getWidth() * 1.0f / finalSourceBitmap.getWidth();
                    }
                }

                // Caps magnification at 2.5 so small bitmaps are not blown up further.
                if (scale > 2.5) {
                    scale = 2.5f;
                }
                // The scale is a view transform around the view's pivot; the bitmap itself is not
                // resampled.
                cropImageView.setScaleX(scale);
                cropImageView.setScaleY(scale);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The crop is taken synchronously on the main thread; if it throws, a toast is shown and
        // the activity stays open.
        if (v.getId() == ResIds.confirmButton) {
            progressDialog.setMessage("正在剪切...");
            progressDialog.show();

            Bitmap cropImage = null;
            try {
                cropImage = cropImageView.getCropImage();
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.show("剪切异常，请重试...");
                progressDialog.dismiss();
                return;
            }

            // The bitmap is saved on the IO scheduler and the result is delivered on the main
            // thread. On error the dialog is dismissed and a toast shown, and the activity stays
            // open.
            disposable = Single.just(cropImage)
                    .subscribeOn(Schedulers.io())
                    .map(transfBitmap -> saveBitmapToCache(transfBitmap))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(filePath -> finishWithResult(filePath), throwable -> {
                        throwable.printStackTrace();
                        progressDialog.dismiss();
                        ToastUtil.show("剪切异常，请重试...");
                    });
        } else if (v.getId() == ResIds.cancelText) {
            // Finishes without setResult, so the caller gets the default RESULT_CANCELED.
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonUtils.setStatusBarColor(this, 0xff505153);
        // The layout must be set before initViews, because initViews looks views up by id.
        setContentView(LayoutRes.clipImageActivity);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancels a save still running so finishWithResult is not called after destruction.
        CommonUtils.cancelIfRunning(disposable);
        progressDialog.dismiss();
    }
}
