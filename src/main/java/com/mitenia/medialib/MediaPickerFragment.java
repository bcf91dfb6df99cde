package com.mitenia.medialib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.gallery.FolderAdapter;
import app.gallery.MediaGridAdapter;
import app.media.CameraLauncher;

import com.alvevel.base.service.model.MediaInfo;
import com.saas.phonics.leap.R;

import gallery.MediaFolder;
import media.MediaLoadListener;
import media.MediaScanner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import res.StringRes;

/**
 * The picker's grid inside MultiSelectorActivity: the device's media (MediaScanner) in a
 * MediaGridAdapter, a folder list (FolderAdapter) to narrow it, and the camera cells. Picks go to
 * the hosting activity through MediaSelectListener.
 */
public class MediaPickerFragment extends Fragment implements MediaLoadListener, MediaGridAdapter.OnItemActionListener {
    private static final int REQUEST_COMMON_CAMERA = 32;

    public interface MediaSelectListener {
        void onMediaChosen(MediaInfo info);

        void onMediaAdded(MediaInfo info);

        void onMediaRemoved(MediaInfo info);

        void onFileCaptured(File file, int mediaLength);
    }

    private MediaSelectListener listener;
    private MediaGridAdapter gridAdapter;
    private FolderAdapter folderAdapter;
    private MediaScanner scanner;
    private ListView folderList;
    private TextView folderButton;
    private List<MediaInfo> allItems = new ArrayList<>();
    private final ArrayList<MediaInfo> selected = new ArrayList<>();
    private int maxSelectCount;
    private int selectMode;
    private int mediaType;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        listener = (MediaSelectListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_media_picker, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        maxSelectCount = args.getInt("MAX_SELECT_COUNT", 9);
        selectMode = args.getInt("SELECT_MODE", 1);
        mediaType = args.getInt("MEDIA_TYPE", 1);
        boolean showCamera = args.getBoolean("SHOW_CAMERA", true);
        boolean preview = args.getBoolean("MEDIA_PREVIEW", false);
        ArrayList<MediaInfo> defaults = (ArrayList<MediaInfo>) args.getSerializable("DEFAULT_LIST");
        if (defaults != null) {
            selected.addAll(defaults);
        }

        gridAdapter = new MediaGridAdapter(getActivity(), showCamera, preview, maxSelectCount, this);
        gridAdapter.setMediaType(mediaType);
        gridAdapter.setPreviewMode(preview ? 1 : 0);
        gridAdapter.setShowCheckbox(selectMode == 1);
        RecyclerView grid = view.findViewById(R.id.media_grid);
        grid.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        grid.setAdapter(gridAdapter);

        folderAdapter = new FolderAdapter(getActivity());
        folderAdapter.setMediaType(mediaType);
        folderList = view.findViewById(R.id.folder_list);
        folderList.setAdapter(folderAdapter);
        folderList.setOnItemClickListener((parent, v, position, id) -> showFolder(position));
        folderButton = view.findViewById(R.id.folder_button);
        folderButton.setText(mediaType == 2 ? StringRes.titleVideos : (mediaType == 3 ? StringRes.titleMixed : StringRes.titleImages));
        folderButton.setOnClickListener(v -> folderList.setVisibility(folderList.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE));

        scanner = new MediaScanner(getActivity(), this);
        scanner.load();
    }

    /** Row 0 shows every item, row n the items of folder n - 1. */
    private void showFolder(int position) {
        folderAdapter.setSelectedIndex(position);
        folderList.setVisibility(View.GONE);
        if (position == 0) {
            folderButton.setText(mediaType == 2 ? StringRes.titleVideos : (mediaType == 3 ? StringRes.titleMixed : StringRes.titleImages));
            showItems(allItems);
        } else {
            MediaFolder folder = folderAdapter.getItem(position);
            folderButton.setText(folder.name);
            showItems(folder.images);
        }
    }

    private void showItems(List<MediaInfo> items) {
        gridAdapter.setItems(new ArrayList<>(items));
        gridAdapter.restoreSelection(selected);
    }

    @Override
    public void onImagesLoaded(List<MediaInfo> images) {
        allItems = images;
        showItems(images);
    }

    @Override
    public void onFoldersLoaded(List<MediaFolder> folders) {
        folderAdapter.setFolders(folders);
    }

    @Override
    public int getSourceType() {
        return mediaType;
    }

    @Override
    public void onItemSelected(int position) {
        MediaInfo info = gridAdapter.getItemAt(position);
        if (info == null) {
            return;
        }
        if (selectMode != 1) {
            listener.onMediaChosen(info);
            return;
        }
        if (selected.contains(info)) {
            selected.remove(info);
            gridAdapter.toggleSelection(position);
            listener.onMediaRemoved(info);
        } else if (selected.size() < maxSelectCount) {
            selected.add(info);
            gridAdapter.toggleSelection(position);
            listener.onMediaAdded(info);
        } else {
            Toast.makeText(getActivity(), StringRes.maxSelectToast, Toast.LENGTH_SHORT).show();
        }
    }

    /** Mixed mode has a photo cell (0) and a video cell (1); otherwise the media type decides. */
    @Override
    public void onAddClicked(int position) {
        int type = mediaType == 3 ? (position == 0 ? 1 : 2) : mediaType;
        // the captured file comes back through onActivityResult below; a camera closed without
        // one leaves no file (not the last capture's)
        CameraLauncher.photoFile = null;
        CameraLauncher.openCamera(this, type);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_COMMON_CAMERA && resultCode == Activity.RESULT_OK && CameraLauncher.photoFile != null) {
            int mediaLength = 0;
            if (data != null && data.hasExtra("custom_camera_start_time")) {
                // the camera hands back the stopped recording's length in seconds
                mediaLength = (int) data.getLongExtra("custom_camera_start_time", 0);
            }
            listener.onFileCaptured(CameraLauncher.photoFile, mediaLength);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        scanner.cancel();
    }
}
