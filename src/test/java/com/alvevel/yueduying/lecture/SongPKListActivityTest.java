package com.alvevel.yueduying.lecture;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.saas.phonics.leap.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import android.widget.TextView;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import androidx.lifecycle.ViewModelProvider;

import com.alvevel.yueduying.lecture.viewmodel.SingSongPKListViewModel;
import com.alvevel.yueduying.lecture.viewmodel.SongPKPageState;

import app.account.AccountImpl;
import app.base.AppHelper;

/**
 * Lecture 105's works entry opens the karaoke list, which pages the user's karaoke modules: none
 * sung yet, so all are "not learned".
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class SongPKListActivityTest {

    /** started before the app, which reads the backend host when it starts */
    @BeforeClass
    public static void startBackend() {
        com.saas.phonics.leap.net.LocalBackend.start();
    }

    @Test
    public void theNotLearnedTabListsTheKaraokeModules() throws Exception {
        KaraokeTestSupport.signIn();
        // lecture 105's page, its second module: the list of the user's karaoke works
        Intent opened = KaraokeTestSupport.openModule(105L, 1);
        assertEquals(SongPKListActivity.class.getName(), opened.getComponent().getClassName());
        SongPKListActivity activity = Robolectric.buildActivity(SongPKListActivity.class, opened).setup().get();
        activity.findViewById(R.id.flUnlearnedTab).performClick();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        KaraokeTestSupport.await("cards", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        TextView unlearned = activity.findViewById(R.id.tvUnlearnedTab);
        assertEquals(activity.getString(R.string.ket_word_list_tab_unlearned) + " 2", unlearned.getText().toString());
    }

    @Test
    public void aFailedPageStillLetsTheNextLoadRun() throws Exception {
        KaraokeTestSupport.signIn();
        Intent opened = KaraokeTestSupport.openModule(105L, 1);
        SongPKListActivity activity = Robolectric.buildActivity(SongPKListActivity.class, opened).setup().get();
        SingSongPKListViewModel model = new ViewModelProvider(activity).get(SingSongPKListViewModel.class);
        KaraokeTestSupport.await("the learned tab loaded", () -> model.getPageState().getValue() != null);
        // the session has run out: the unlearned tab's page fails
        ((AccountImpl) AppHelper.getSettings()).updateLogin(false, 1L, "", "stale-token");
        activity.findViewById(R.id.flUnlearnedTab).performClick();
        KaraokeTestSupport.await("the failed page reported",
                () -> !((SongPKPageState) model.getPageState().getValue()).isRequestSuccess());
        // signed in again, pulling up loads the page
        KaraokeTestSupport.signIn();
        activity.onLoadMore((RefreshLayout) activity.findViewById(R.id.iRefreshLayout));
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        KaraokeTestSupport.await("cards", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
    }
}
