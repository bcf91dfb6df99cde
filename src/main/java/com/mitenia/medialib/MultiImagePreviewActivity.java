/*
 * Shows a horizontally paged, one-item-at-a-time preview of media passed in the launching Intent,
 * opened at a requested index, with a close button that finishes the screen. getMediaList()
 * supplies the list, which is handed to PreviewAdapter. The activity tells the adapter to release
 * its current item when a drag starts or the screen pauses, and to release everything on destroy.
 */
package com.mitenia.medialib;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.PagerSnapHelper;

import app.gallery.PreviewAdapter;
import app.util4.WindowUtils;

import com.alvevel.base.service.model.MediaInfo;

import java.io.Serializable;
import java.util.ArrayList;

import res.LayoutRes;
import res.ResIds;

public class MultiImagePreviewActivity extends FragmentActivity {
    private PreviewAdapter adapter;
    private ImageView closeButton;
    private RecyclerView previewList;

    /**
     * Prefers a serialized ArrayList under "media_list"; any other type stored there is ignored.
     * Otherwise it wraps each string of "url_list" in a MediaInfo with an empty second argument.
     * With neither extra it returns an empty list, never null.
     */
    private ArrayList getMediaList() {
        ArrayList simpleList = null;
        Serializable extra = getIntent().getSerializableExtra("media_list");
        if (extra instanceof ArrayList) {
            simpleList = (ArrayList) extra;
        }
        if (simpleList != null) {
            return simpleList;
        }
        ArrayList<String> urls = getIntent().getStringArrayListExtra("url_list");
        ArrayList list = new ArrayList();
        if (urls != null) {
            for (String url : urls) {
                list.add(new MediaInfo(url, ""));
            }
        }
        return list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowUtils.setupWindow(getWindow());
        setContentView(LayoutRes.activity_multi_image_preview);
        this.previewList = (RecyclerView) findViewById(ResIds.preview_list);
        this.closeButton = (ImageView) findViewById(ResIds.close_button);
        ArrayList imageUrlList = getMediaList();
        // Out-of-range indexes reset to 0, e.g. 5 with three items or -1 both open the first item;
        // an empty list also gives 0.
        int startIndex = getIntent().getIntExtra("start_index", 0);
        if (startIndex < 0) {
            startIndex = 0;
        }
        if (startIndex >= imageUrlList.size()) {
            startIndex = 0;
        }
        // Orientation 0 is horizontal, and the snap helper makes each fling settle on a single
        // item.
        this.previewList.setLayoutManager(new LinearLayoutManager(this, 0, false));
        new PagerSnapHelper().attachToRecyclerView(this.previewList);
        this.adapter = new PreviewAdapter(this, imageUrlList);
        this.previewList.setAdapter(this.adapter);
        // Scrolls only after the adapter is set, so the target position exists.
        this.previewList.scrollToPosition(startIndex);
        this.previewList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // State 1 is dragging, so the current item is released as soon as the user starts
                // swiping away from it.
                if (newState == 1 && MultiImagePreviewActivity.this.adapter != null) {
                    MultiImagePreviewActivity.this.adapter.releaseCurrent();
                }
            }
        });
        this.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MultiImagePreviewActivity.this.finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.adapter != null) {
            this.adapter.releaseAll();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (this.adapter != null) {
            this.adapter.releaseCurrent();
        }
    }
}
