/*
 * Shows a multiple-choice question: the point's content text, a row of image options and, when a
 * recording URL is present, an automatic playback of it. Setting pointConfig fills the view, and
 * tapping an option compares its index with correctIndex, plays a right or error sound and marks
 * the image. The shared state field links taps to the player's completion events, which pick the
 * follow-up clip and, after a correct answer, end the turn. A 1 s repeating timer runs until the
 * view is detached, when both timers are cancelled and the player released.
 */
package com.alvevel.base.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import app.update.TimerManager
import databinding.ChoiceImageBinding
import databinding.MultipleChoiceBinding
import com.alvevel.yueduying.lecture.model.MainBookList
import com.saas.phonics.leap.R
import imageloader.GlideImageLoader

/**
 * 视频课-多选题
 */
class MultipleChoiceView : LinearLayout, VideoPlayerHelper.StateListener {
    /**
     * Used for the recording and every feedback clip; its COMPLETE events reach onStateChanged,
     * which reads state to choose the next clip.
     */
    private val audioPlayer = VideoPlayerHelper()
    var multipleChoiceConf: MainBookList.MultipleChoiceConf? = null
    /**
     * These tags let onDetachedFromWindow cancel the 2 s end-of-turn callback and the 1 s timeout
     * ticker by name.
     */
    private val animTag = "anim_choice_tag"
    private val checkMediaTag = "check_media_tag"

    /**
     * Assigning this copies its multipleChoiceConf and rebuilds the content; assigning null leaves
     * the text empty and adds no options.
     */
    var pointConfig: MainBookList.PointConfig? = null
        set(value) {
            field = value
            multipleChoiceConf = field?.multipleChoiceConf
            refreshView()
        }
    var continuePlayMedia: SpeechPracticeView.ContinuePlayCallback? = null

    private lateinit var binding: MultipleChoiceBinding

    /**
     * Starts as Content and moves RIGHT to Default or ERROR to TryAgain when a feedback clip
     * completes; Default and RIGHT block further taps.
     */
    private var state: ViewState = ViewState.Content

    override fun onStateChanged(state: VideoPlayerHelper.PlayState) {
        when (state) {
            VideoPlayerHelper.PlayState.COMPLETE -> {
                if (this.state == ViewState.RIGHT) {
                    this.state = ViewState.Default
                    audioPlayer.loadAsset(context,"speak_perfect_audio.mp3")
                    audioPlayer.setStateListener(object :VideoPlayerHelper.StateListener{
                        override fun onStateChanged(state: VideoPlayerHelper.PlayState) {
                            // Only the praise clip's completion ends the turn, 2 s later under
                            // animTag so that detaching can cancel it.
                            if (state== VideoPlayerHelper.PlayState.COMPLETE) {
                                // 2s后，关闭知识点，继续播放主音频
                                TimerManager.INSTANCE.postOnce({
                                    continuePlayMedia?.onTurnEnd()
                                    TimerManager.INSTANCE.removeTag(animTag)
                                }, 2000, animTag)
                            }
                        }

                    })

                } else if (this.state == ViewState.ERROR) {
                    // TryAgain still accepts taps, so another option can be picked after the
                    // encouragement clip.
                    this.state = ViewState.TryAgain
                    audioPlayer.loadAsset(context,"keep_trying_audio.mp3")
                }

            }
            else -> {}
        }
    }

    private fun onRootClick(view: View) {
    }

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        audioPlayer.setStateListener(this)
        // The context must be a FragmentActivity; any other context throws ClassCastException here
        // and again in refreshView.
        binding = MultipleChoiceBinding.inflate(
            (context as FragmentActivity).layoutInflater,
            this,
            false
        )
        addView(binding.root)
        binding.contentLayout.setOnClickListener { onRootClick(it) }

        // Calls onTimeout once a second until onDetachedFromWindow removes the tag; while no
        // callback is set each tick does nothing.
        TimerManager.INSTANCE.postRepeating({
            continuePlayMedia?.onTimeout()
        }, 1000, checkMediaTag)
    }

    private fun refreshView() {
        // The recording is played only when its URL is non-empty, and only after layout through
        // post; otherwise the view keeps its existing visibility.
        multipleChoiceConf?.standardRecording?.let {
            if (!TextUtils.isEmpty(it.url)) {
                binding.standardRecordingView.visibility = View.VISIBLE
                binding.standardRecordingView.post {
                    playStandardRecording(it)
                }
            }
        }

        binding.contentText.text = pointConfig?.content
        val list = multipleChoiceConf?.selectedImages
        val correctIndex = multipleChoiceConf?.correctIndex

        // The option currently highlighted among the options built here
        var selectedView: View? = null
        System.currentTimeMillis()
        // One option per list entry in list order, so an entry's index is what gets compared with
        // correctIndex; a null list adds none.
        list?.forEachIndexed { index, selectedImages ->

            val choiceBinding = ChoiceImageBinding.inflate(
                (context as FragmentActivity).layoutInflater,
                this,
                false
            )
            GlideImageLoader.loadImage(context, selectedImages?.url, choiceBinding.imageView)
            // selectedView lives in this closure, so each tap knows which image was highlighted
            // before it.
            choiceBinding.root.setOnClickListener {
                selectedView = onOptionClicked(correctIndex, index, choiceBinding, selectedView, it)
            }
            binding.choicesLayout.addView(choiceBinding.root)
        }


    }

    /**
     * Resetting to Content keeps a leftover RIGHT or ERROR from turning the recording's completion
     * into a feedback clip.
     */
    private fun playStandardRecording(it: MainBookList.StandardRecording) {
        state = ViewState.Content
        audioPlayer.load(context,it.url)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        TimerManager.INSTANCE.removeTag(checkMediaTag)
        TimerManager.INSTANCE.removeTag(animTag)
        audioPlayer.release()
    }

    enum class ViewState {
        RIGHT, ERROR, Content, TryAgain, Default

    }

    /**
     * Handles a tap on an option and returns the option that is highlighted afterwards.
     */
    private fun onOptionClicked(
        correctIndex: Int?,
        index: Int,
        choiceBinding: ChoiceImageBinding,
        selectedView: View?,
        view: View
    ): View? {
        // Once answered correctly, taps keep the current highlight and play nothing.
        if (state == ViewState.Default || state == ViewState.RIGHT) return selectedView
        if (selectedView != null) {
            selectedView?.background =
                androidx.appcompat.content.res.AppCompatResources.getDrawable(
                    context,
                    R.drawable.bg_video_class_multi_choice_normal
                )
        }
        // A null correctIndex makes every tap wrong. Example: with correctIndex 2, tapping index 0
        // gives ERROR and the error sound, and tapping index 2 gives RIGHT; either way the tapped
        // image becomes the new highlight.
        if (correctIndex == null || correctIndex != index) {
            state = ViewState.ERROR
            audioPlayer.loadAsset(context,"video_class_multi_choice_error.mp3")
            val shake = AnimationUtils.loadAnimation(context, R.anim.shake_y);
            if (shake != null) {
                shake.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationRepeat(animation: Animation) {

                    }

                    // The error background appears only after the shake finishes.
                    override fun onAnimationEnd(animation: Animation) {
                        choiceBinding.imageView.setBackground(
                            androidx.appcompat.content.res.AppCompatResources.getDrawable(
                                context,
                                R.drawable.bg_video_class_multi_choice_error
                            )
                        )
                    }

                    override fun onAnimationStart(animation: Animation) {

                    }

                })
            }
            choiceBinding.imageView.startAnimation(shake)
        } else {
            state = ViewState.RIGHT
            audioPlayer.loadAsset(context,"video_class_multi_choice_right.mp3")
            choiceBinding.imageView.setBackground(
                androidx.appcompat.content.res.AppCompatResources.getDrawable(
                    context,
                    R.drawable.bg_video_class_multi_choice_right
                )
            )
        }
        return choiceBinding.imageView

    }
}
