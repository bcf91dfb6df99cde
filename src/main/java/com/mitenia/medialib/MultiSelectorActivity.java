/*
 * Hosts MediaPickerFragment and turns its events into a selection handed to the SelectionManager
 * callback. In mode 1, picks accumulate in selectedList, and the done button shows a count and
 * delivers them. In other modes a single pick or capture is delivered at once. The exception is
 * media type 1 with mode 2, which first goes through ClipImage2Activity and delivers the cropped
 * path from onActivityResult. Each delivery or cancel releases SelectionManager, and a cancel does
 * so without calling the callback.
 */
package com.mitenia.medialib;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.media.CommonUtils;
import app.media.SelectionManager;
import app.permission.PermissionHelper;

import com.mitenia.medialib.clipimage.ClipImage2Activity;
import com.alvevel.base.service.model.MediaInfo;

import java.io.File;
import java.util.ArrayList;

import res.LayoutRes;
import res.ResIds;

public class MultiSelectorActivity extends FragmentActivity implements View.OnClickListener, MediaPickerFragment.MediaSelectListener {
    private Button doneButton;
    private int maxSelectCount;
    private int mediaType;
    private int selectMode;
    private ArrayList selectedList;
    private boolean showPreview = false;

    /**
     * Builds an entry from a path using its file name, the current time and 0 as the last
     * argument; a null path gives a null name.
     */
    private MediaInfo createMediaInfo(String pathUrl) {
        return new MediaInfo(pathUrl, pathUrl == null ? null : new File(pathUrl).getName(), System.currentTimeMillis(), 0);
    }

    /**
     * The callback runs only when one is present, but SelectionManager is released either way, so
     * this must come after all picks are added.
     */
    private void deliverSelection() {
        if (!(SelectionManager.getInstance() == null || SelectionManager.getInstance().getCallback() == null)) {
            SelectionManager.getInstance().getCallback().onSelected(this.selectedList);
        }
        SelectionManager.release();
    }

    private void addSelection(MediaInfo mediaInfo) {
        // Any case other than media type 1 in mode 2 adds the pick and ends the screen right away.
        if (this.mediaType != 1 || this.selectMode != 2) {
            this.selectedList.add(mediaInfo);
            deliverSelection();
            finish();
        } else {
            // Single image selection goes through the crop screen first (request code 16)
            Intent clipIntent = new Intent();
            clipIntent.putExtra(ClipImage2Activity.tempFilePathKey, mediaInfo.pathUrl);
            clipIntent.setClass(this, ClipImage2Activity.class);
            startActivityForResult(clipIntent, 16);
        }
    }

    @Override
    public void onFileCaptured(File file, int mediaLength) {
        if (file != null) {
            // Broadcasts a media scan for the new file so other media readers can see it; a null
            // file is ignored.
            sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.parse("file://" + file.getAbsolutePath())));
            MediaInfo info = createMediaInfo(file.getAbsolutePath());
            info.mediaLength = mediaLength;
            addSelection(info);
        }
    }

    protected void cancelSelection() {
        // Result 0 is RESULT_CANCELED, and the callback is not invoked.
        setResult(0);
        SelectionManager.release();
    }

    @Override
    public void onMediaRemoved(MediaInfo mediaEntry) {
        this.selectedList.remove(mediaEntry);
        // The label reads 完成(count/max), e.g. 完成(2/9) after removing one of three picks with the
        // default max. Once the list is empty, the label falls back to the plain text and the
        // button is disabled.
        this.doneButton.setText(String.format("完成(%s/%s)", new Object[]{Integer.valueOf(this.selectedList.size()), Integer.valueOf(this.maxSelectCount)}));
        if (this.selectedList.isEmpty()) {
            this.doneButton.setText("完成");
            this.doneButton.setEnabled(false);
        }
    }

    /**
     * Also finds the back and done views, so it must run after setContentView. Defaults are max 9,
     * mode 1, media type 1 and camera shown. A preselected list is read only in mode 1; otherwise
     * the list starts empty. The same settings and list are forwarded to the fragment as
     * arguments.
     */
    protected void readIntentExtras() {
        Intent intent = getIntent();
        this.showPreview = intent.getBooleanExtra("MEDIA_PREVIEW", false);
        this.maxSelectCount = intent.getIntExtra("MAX_SELECT_COUNT", 9);
        this.selectMode = intent.getIntExtra("SELECT_MODE", 1);
        this.mediaType = intent.getIntExtra("MEDIA_TYPE", 1);
        boolean showCamera = intent.getBooleanExtra("SHOW_CAMERA", true);
        if (this.selectMode == 1 && intent.hasExtra("DEFAULT_LIST")) {
            this.selectedList = (ArrayList) intent.getSerializableExtra("DEFAULT_LIST");
        }
        if (this.selectedList == null) {
            this.selectedList = new ArrayList();
        }
        Bundle bundle = new Bundle();
        bundle.putInt("MAX_SELECT_COUNT", this.maxSelectCount);
        bundle.putInt("SELECT_MODE", this.selectMode);
        bundle.putInt("MEDIA_TYPE", this.mediaType);
        bundle.putBoolean("SHOW_CAMERA", showCamera);
        bundle.putBoolean("MEDIA_PREVIEW", this.showPreview);
        bundle.putSerializable("DEFAULT_LIST", this.selectedList);
        // commitAllowingStateLoss avoids an exception if state has already been saved, at the cost
        // of losing the transaction in that case.
        getSupportFragmentManager().beginTransaction().add(ResIds.fragment_container, Fragment.instantiate(this, MediaPickerFragment.class.getName(), bundle)).commitAllowingStateLoss();
        findViewById(ResIds.back_button).setOnClickListener(this);
        this.doneButton = (Button) findViewById(ResIds.done_button);
        // Visibility 8 is GONE, so only mode 1 shows the done button.
        if (this.selectMode != 1) {
            this.doneButton.setVisibility(8);
        }
        if (this.selectedList == null || this.selectedList.size() <= 0) {
            this.doneButton.setText("完成");
            this.doneButton.setEnabled(false);
        } else {
            this.doneButton.setText(String.format("完成(%s/%s)", new Object[]{Integer.valueOf(this.selectedList.size()), Integer.valueOf(this.maxSelectCount)}));
            this.doneButton.setEnabled(true);
        }
        this.doneButton.setOnClickListener(this);
    }

    @Override
    public void onMediaChosen(MediaInfo info) {
        addSelection(info);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful crop (request 16, RESULT_OK) with a non-empty output path is
        // delivered; otherwise the screen stays open on the picker.
        if (requestCode == 16 && resultCode == -1 && data != null) {
            String cropPath = data.getStringExtra(ClipImage2Activity.outputPathKey);
            if (cropPath != null && !cropPath.isEmpty()) {
                this.selectedList.add(createMediaInfo(cropPath));
                deliverSelection();
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Releases SelectionManager before the default back handling finishes the activity.
        cancelSelection();
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        // Done is ignored while nothing is selected, matching its disabled state.
        if (view.getId() != ResIds.done_button) {
            if (view.getId() == ResIds.back_button) {
                cancelSelection();
                finish();
            }
        } else if (this.selectedList != null && !this.selectedList.isEmpty()) {
            deliverSelection();
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonUtils.setStatusBarColor(this, -11513517);
        setContentView(LayoutRes.activity_multi_selector);
        readIntentExtras();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards permission results to the shared PermissionHelper.
        PermissionHelper.getInstance().handleResult(permissions, grantResults);
    }

    @Override
    public void onMediaAdded(MediaInfo mediaEntry) {
        // contains relies on MediaInfo equality, so an equal entry is not added twice; the label
        // is still refreshed and the button enabled.
        if (!this.selectedList.contains(mediaEntry)) {
            this.selectedList.add(mediaEntry);
        }
        this.doneButton.setText(String.format("完成(%s/%s)", new Object[]{Integer.valueOf(this.selectedList.size()), Integer.valueOf(this.maxSelectCount)}));
        if (!this.doneButton.isEnabled()) {
            this.doneButton.setEnabled(true);
        }
    }
}
