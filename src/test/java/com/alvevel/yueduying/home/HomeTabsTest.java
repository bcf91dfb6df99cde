package com.alvevel.yueduying.home;

import static com.alvevel.yueduying.home.HomeTestSupport.await;
import static com.alvevel.yueduying.home.HomeTestSupport.findAll;
import static com.alvevel.yueduying.home.HomeTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.view.TextureView;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alvevel.yueduying.app.AppContext;
import com.alvevel.yueduying.home.fragment.PhonicsReadFragment;
import com.alvevel.yueduying.home.fragment.PhonicsVideoFragment;
import com.alvevel.yueduying.home.fragment.WordPracticeFragment;
import com.alvevel.yueduying.lecture.SingSongVideoActivity;
import com.alvevel.yueduying.melrarex.MemoryWordDetailActivity;
import com.alvevel.yueduying.melrarex.MemoryWordListActivity;
import com.alvevel.yueduying.reading.ReadingDetailActivity;
import com.saas.phonics.leap.R;

import com.saas.phonics.leap.net.LocalBackend;

import app.update.Prefs;
import cn.cydevex.webview.WebViewParamTransfer;
import com.alvevel.base.ui.web.SydaRenWebActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/**
 * Home's Read, Video and Word tabs against the backend replacement (course 1 of the seed: three
 * picture books, three videos, each playing its own; word libraries "Phonics words" and "Sight words").
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {
    private PhonicsLeapMainActivity home;

    /** before the app starts, so that it reads the backend's host */
    @BeforeClass
    public static void startBackend() {
        LocalBackend.start();
    }

    @Before
    public void start() {
        HomeTestSupport.loggedIn();
        home = Robolectric.buildActivity(PhonicsLeapMainActivity.class).setup().get();
    }

    private Fragment openTab(int menuId, Class<? extends Fragment> type) {
        home.findViewById(menuId).performClick();
        Fragment[] tab = new Fragment[1];
        await("the tab", () -> type.isInstance(tab[0] = home.getSupportFragmentManager().findFragmentById(R.id.fl_fragment_container))
                && tab[0].getView() != null);
        return tab[0];
    }

    private static RecyclerView grid(Fragment tab) {
        return tab.requireView().findViewById(R.id.rv_phonics_courses);
    }

    private static int count(RecyclerView grid) {
        return grid.getAdapter() == null ? -1 : grid.getAdapter().getItemCount();
    }

    @Test
    public void theReadTabShowsBooksAndOpensTheDetail() {
        // the consent agreed (as the splash's agree tap does) starts the offline packages
        AppContext.instance.onConsentAgreed();
        Fragment read = openTab(R.id.v_reading_bg, PhonicsReadFragment.class);
        RecyclerView grid = grid(read);
        await("the books", () -> count(grid) == 3 && grid.findViewHolderForAdapterPosition(1) != null);
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(ReadingDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(5002L, intent.getBundleExtra("activity_extra").getLong("lecture_id_key"));

        ReadingDetailActivity detail = Robolectric.buildActivity(ReadingDetailActivity.class, intent).setup().get();
        await("the book's title", () -> findAll(detail.getWindow().getDecorView(), TextView.class).stream()
                .anyMatch(t -> "A Cat on a Mat".contentEquals(t.getText())));
        // learn links 2 and 3: listen and record
        assertEquals(View.VISIBLE, detail.findViewById(R.id.clListen).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.clRecord).getVisibility());
        tap(detail.findViewById(R.id.clListen));
        // the offline package that the backend lists is fetched, then its local page opens
        await("the listen page", () -> shadowOf(detail).peekNextStartedActivity() != null);
        String page = WebViewParamTransfer.getParam(shadowOf(detail).getNextStartedActivity()).getUrl();
        assertTrue(page, page.startsWith("file://") && page.contains("/rdc-cocos-picturebook/")
                && page.contains("bookid=5002&scene=listen"));
    }

    @Test
    public void aLockedCoursesBookOnlyShowsTheToast() {
        Fragment read = openTab(R.id.v_reading_bg, PhonicsReadFragment.class);
        RecyclerView grid = grid(read);
        await("course 1's books", () -> count(grid) == 3);
        HomeTestSupport.switchCourse(read, 1);
        await("course 2's book", () -> count(grid) == 1 && grid.findViewHolderForAdapterPosition(0) != null);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(read.getString(R.string.sydaren_class_unlock), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());
        // the backend keeps the last course studied: back to course 1 for the other tests
        HomeTestSupport.switchCourse(read, 0);
        await("course 1's books", () -> count(grid) == 3);
    }

    @Test
    public void aVideoOfTheVideoTabPlays() {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(6000, 0));
        Fragment video = openTab(R.id.v_video_bg, PhonicsVideoFragment.class);
        RecyclerView grid = grid(video);
        await("the videos", () -> count(grid) == 3 && grid.findViewHolderForAdapterPosition(0) != null);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(SingSongVideoActivity.class.getName(), intent.getComponent().getClassName());

        SingSongVideoActivity lesson = Robolectric.buildActivity(SingSongVideoActivity.class, intent).setup().get();
        TextureView surface = lesson.findViewById(R.id.tv_video_play_view);
        surface.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 640, 360);
        await("module 3001's video playing", () -> players.stream().anyMatch(p -> p.getState() == ShadowMediaPlayer.State.STARTED
                && ((String) ReflectionHelpers.getField(p.getDataSource(), "dataSource")).endsWith("/files/video-3001.mp4")));
    }

    @Test
    public void theWordBookOpensWithItsLibrariesAndWords() {
        Fragment words = openTab(R.id.v_word_practice_bg, WordPracticeFragment.class);
        View book = words.requireView().findViewById(R.id.cl_word_book);
        await("the word book entry", () -> book.getVisibility() == View.VISIBLE);
        tap(book);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(MemoryWordListActivity.class.getName(), intent.getComponent().getClassName());

        MemoryWordListActivity list = Robolectric.buildActivity(MemoryWordListActivity.class, intent).setup().get();
        ViewPager pager = findAll(list.getWindow().getDecorView(), ViewPager.class).get(0);
        await("the sub-category pages", () -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        assertEquals("Animals", String.valueOf(pager.getAdapter().getPageTitle(0)));
        RecyclerView[] page = new RecyclerView[1];
        await("the first page's words", () -> {
            page[0] = findAll(pager, RecyclerView.class).stream()
                    .filter(r -> r.getAdapter() != null && r.getAdapter().getItemCount() == 3).findFirst().orElse(null);
            return page[0] != null && page[0].findViewHolderForAdapterPosition(0) != null;
        });
        page[0].findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent wordIntent = shadowOf(list).getNextStartedActivity();
        assertEquals(MemoryWordDetailActivity.class.getName(), wordIntent.getComponent().getClassName());

        MemoryWordDetailActivity detail = Robolectric.buildActivity(MemoryWordDetailActivity.class, wordIntent).setup().get();
        await("the word's meaning", () -> findAll(detail.getWindow().getDecorView(), TextView.class).stream()
                .anyMatch(t -> t.getText().toString().contains("猫")));
        assertTrue(findAll(detail.getWindow().getDecorView(), TextView.class).stream()
                .anyMatch(t -> "cat".contentEquals(t.getText())));
    }

    @Test
    public void theWordGameOpensTheLibrarysBattleWithTheChosenQuestionType() {
        Fragment words = openTab(R.id.v_word_practice_bg, WordPracticeFragment.class);
        tap(words.requireView().findViewById(R.id.tv_word_game_question_type));
        DialogFragment[] dialog = new DialogFragment[1];
        await("the question-type dialog", () -> (dialog[0] = (DialogFragment) home.getSupportFragmentManager()
                .findFragmentByTag("QuestionTypeDialog")) != null && dialog[0].getDialog() != null);
        dialog[0].getDialog().findViewById(R.id.tv_picture_meaning).performClick();
        dialog[0].getDialog().findViewById(R.id.tv_confirm).performClick();
        assertEquals(4, Prefs.getInt("sp_key_word_pk_question_type", 0));

        Intent[] intent = new Intent[1];
        // taps do nothing until the word library has come
        await("the battle page", () -> {
            tap(words.requireView().findViewById(R.id.tv_word_game_action));
            return (intent[0] = shadowOf(home).getNextStartedActivity()) != null;
        });
        assertEquals(SydaRenWebActivity.class.getName(), intent[0].getComponent().getClassName());
        String url = WebViewParamTransfer.getParam(intent[0]).getUrl();
        assertTrue(url, url.contains("/game-pk/") && url.contains("lib_id=701&sub_type=4"));
    }
}
