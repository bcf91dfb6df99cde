/*
 * Shows the detail screen for one word. The word item from the launching extras triggers a detail
 * request in the ViewModel, and each observed LiveData result rebuilds the title, picture, meaning
 * row and phrase rows. createContentView picks the tablet or phone layout, and initViews copies
 * that binding's views into shared fields so the rest of the code works on either layout. The
 * ViewModel and audio player are both created lazily, and every audio button plays through the one
 * shared player.
 */
package com.alvevel.yueduying.melrarex;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelLazy;

import app.binding.MemoryWordDetailBinding;
import app.binding.MemoryWordDetailPadBinding;

import com.alvevel.base.base.BaseLandActivity;
import com.alvevel.base.widget.BaseBackTitle2View;
import com.alvevel.base.widget.VoicePlayer;
import com.alvevel.yueduying.melrarex.model.LibSubCategoryWordItem;
import com.alvevel.yueduying.melrarex.model.WordDetail;
import com.alvevel.yueduying.melrarex.model.WordDetailPhrase;
import com.alvevel.yueduying.melrarex.model.WordDetailResponse;
import com.alvevel.yueduying.melrarex.viewmodel.MemoryWordDetailViewModel;
import com.saas.phonics.leap.R;

import imageloader.GlideImageLoader;

import java.util.ArrayList;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Reflection;

import ui.ext.ViewExtKt;

/**
 * 单词详情页。
 * 用途：接收上一页传入的单词，请求单词详情并展示单词、图片、中文释义和例句。
 */
public final class MemoryWordDetailActivity extends BaseLandActivity {

    private BaseBackTitle2View backTitle;
    /** 单词标题。 **/
    private TextView tvWord;
    /** 单词图片。 **/
    private ImageView ivWordIcon;
    /** 中文释义列表容器。 **/
    private LinearLayout llMeanings;
    /** 例句标题。 **/
    private View tvSentenceTitle;
    /** 例句列表容器。 **/
    private LinearLayout llSentences;


    /**
     * Only the binding that matches isPad() is inflated and the other stays null, so code must
     * branch on isPad() the same way before touching either one.
     */
    private MemoryWordDetailBinding phoneBinding;
    private MemoryWordDetailPadBinding padBinding;

    /** 单词详情 ViewModel，首次使用时创建。 **/
    private final ViewModelLazy<MemoryWordDetailViewModel> viewModelLazy =
            new ViewModelLazy<>(Reflection.getOrCreateKotlinClass(MemoryWordDetailViewModel.class),
                    new ViewModelStoreProvider(this),
                    new DefaultFactoryProvider(this),
                    new CreationExtrasProvider(null, this));

    /** 单词与例句的音频播放器，首次使用时创建。 **/
    private final Lazy<VoicePlayer> audioPlayer = LazyKt.lazy(MemoryWordDetailActivity::createAudioPlayer);


    /**
     * 获取单词详情 ViewModel。
     * 用途：请求并保存单词详情数据。
     * @return 单词详情页 ViewModel
     */
    private MemoryWordDetailViewModel getViewModel() {
        return viewModelLazy.getValue();
    }

    /**
     * Null when there is no bundle or no parcelable under the key; in that case no detail request
     * is made.
     */
    @Nullable
    private LibSubCategoryWordItem wordItem;


    @NonNull
    @Override
    protected View createContentView() {
        // isPad() is checked again in initViews and bindWordDetail, and the answers must agree
        // because initViews reads from whichever binding was filled here.
        if (isPad()) {
            padBinding = MemoryWordDetailPadBinding.inflate(getLayoutInflater());
            return padBinding.getRoot();
        }
        phoneBinding = MemoryWordDetailBinding.inflate(getLayoutInflater());
        return phoneBinding.getRoot();
    }


    @Override
    protected void initViews() {
        super.initViews();
        if (isPad()) {
            backTitle = padBinding.backTitle;
            tvWord = padBinding.wordText;
            ivWordIcon = padBinding.wordIcon;
            llMeanings = padBinding.meaningsLayout;
            llSentences = padBinding.sentencesLayout;
            tvSentenceTitle = padBinding.sentenceTitle;
        } else {
            backTitle = phoneBinding.backTitle;
            tvWord = phoneBinding.wordText;
            ivWordIcon = phoneBinding.wordIcon;
            llMeanings = phoneBinding.meaningsLayout;
            llSentences = phoneBinding.sentencesLayout;
            tvSentenceTitle = phoneBinding.sentenceTitle;
        }
    }

    @Override
    protected boolean readIntentExtras() {
        Bundle bundle = getExtraBundle();
        wordItem = bundle != null ? (LibSubCategoryWordItem) bundle.getParcelable("activity_extra_params_key") : null;
        if (wordItem != null) {
            // The request is keyed by library id and word text, and its result arrives through the
            // LiveData observed in bindListeners.
            getViewModel().requestWordDetail(wordItem.getLibId(), wordItem.getWord());
        }
        return super.readIntentExtras();
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
        // With this activity as the lifecycle owner, updates arrive only while it is started, and
        // the latest value is delivered once the observer becomes active.
        getViewModel().getWordDetailData().observe(this,
                new FunctionObserver((Function1<WordDetailResponse, Unit>) this::bindWordDetail));
    }

    /**
     * 绘制单词详情区域。
     * 用途：展示中文释义、音频入口和英文例句。
     * @param response 接口返回的单词详情数据
     */
    private Unit bindWordDetail(WordDetailResponse response) {
        // A null response leaves every view as it was.
        if (response == null) {
            return Unit.INSTANCE;
        }

        WordDetail wordInfo = response.getWordInfo();
        tvWord.setText(wordInfo.getWord());
        // An empty URL hides the picture with GONE so it takes no space; otherwise the picture
        // loads with a corner radius of 20 on tablet or 15 on phone.
        if (wordInfo.getImageUrl().length() > 0) {
            GlideImageLoader.loadRoundedImage(this, wordInfo.getImageUrl(), ivWordIcon,
                    (isPad() ? 20 : 15));
            ivWordIcon.setVisibility(View.VISIBLE);
        } else {
            ivWordIcon.setVisibility(View.GONE);
        }

        // The list holds at most one entry, the Chinese meaning, and stays empty when that text is
        // empty, so no meaning row is added.
        List<String> meaningList = new ArrayList<>();
        if (wordInfo.getWordCn().length() > 0) {
            meaningList.add(wordInfo.getWordCn());
        }

        // Clearing first stops repeated responses from stacking duplicate rows.
        llMeanings.removeAllViews();
        int meaningLayoutId = isPad()
                ? R.layout.item_memory_word_detail_meaning_pad
                : R.layout.item_memory_word_detail_meaning;
        for (String meaning : meaningList) {
            View meaningView = LayoutInflater.from(this).inflate(meaningLayoutId, llMeanings, false);
            ((TextView) meaningView.findViewById(R.id.tv_meaning)).setText(meaning);
            View audioView = meaningView.findViewById(R.id.iv_audio);
            // 0L 仅占位，掩码 1 表示使用默认的防重复点击间隔
            ViewExtKt.setOnSafeClickListener(audioView, view -> {
                // The meaning row always plays the word's British pronunciation URL through the
                // single lazily created player.
                audioPlayer.getValue().load(this, wordInfo.getWordVoiceUk());
                return Unit.INSTANCE;
            });
            llMeanings.addView(meaningView);
        }

        // Phrases with empty English text are dropped, and a null phrase collection is treated as
        // empty.
        llSentences.removeAllViews();
        List<WordDetailPhrase> phraseList = new ArrayList<>();
        Iterable<WordDetailPhrase> phrases = wordInfo.getPhrases();
        if (phrases != null) {
            for (WordDetailPhrase phrase : phrases) {
                if (phrase.getPhraseEn().length() > 0) {
                    phraseList.add(phrase);
                }
            }
        }

        // The sentence title is shown only when at least one phrase passes the filter; otherwise
        // GONE removes it from the layout.
        if (!phraseList.isEmpty()) {
            ViewExtKt.setVisible(tvSentenceTitle);
            int phraseLayoutId = isPad()
                    ? R.layout.item_memory_word_detail_sentence_pad
                    : R.layout.item_memory_word_detail_sentence;
            for (WordDetailPhrase phrase : phraseList) {
                View sentenceView = LayoutInflater.from(this).inflate(phraseLayoutId, llSentences, false);
                ((TextView) sentenceView.findViewById(R.id.tv_english)).setText(phrase.getPhraseEn());
                ((TextView) sentenceView.findViewById(R.id.tv_chinese)).setText(phrase.getPhraseCn());
                View phraseAudioView = sentenceView.findViewById(R.id.iv_audio);
                // Without phrase audio the button becomes INVISIBLE rather than GONE, so it still
                // keeps its space in the row.
                if (!TextUtils.isEmpty(phrase.getPhraseEnAudio())) {
                    ViewExtKt.setVisible(phraseAudioView);
                    ViewExtKt.setOnSafeClickListener(phraseAudioView, view -> {
                        // Each click handler captures its own phrase, so each row plays its own
                        // audio URL.
                        audioPlayer.getValue().load(this, phrase.getPhraseEnAudio());
                        return Unit.INSTANCE;
                    });
                } else {
                    ViewExtKt.setInvisible(phraseAudioView);
                }
                llSentences.addView(sentenceView);
            }
        } else {
            ViewExtKt.setGone(tvSentenceTitle);
        }
        return Unit.INSTANCE;
    }


    @Override
    protected void bindEvents() {
        super.bindEvents();
        backTitle.setOnClickListener(view -> finish());
    }

    /**
     * Called only by the lazy holder on first use, so one player serves every audio button in the
     * activity.
     */
    private static VoicePlayer createAudioPlayer() {
        return new VoicePlayer();
    }
}
