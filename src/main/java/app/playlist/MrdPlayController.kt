/*
 * Drives an audio player screen: it binds the transport views, sends button taps to the shared
 * MrdMediaPlayer singleton, and reacts to that player's completion, progress and state callbacks,
 * all registered in bindViews. Track changes are not made directly here; the controller moves the
 * index on the PlaybackStateEvent held in currentItem and posts it on EventBus, and new media
 * arrives through bindLectureMedia. Loop mode, loop count and speed are kept in Prefs. A sleep
 * timer is either an item count that tickCountdown decrements or a timed countdown run through
 * TimerManager under one tag. release detaches the listeners from the singleton.
 */
package app.playlist

import android.animation.Animator
import android.animation.ObjectAnimator
import android.app.Activity
import android.view.View
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import analytics.AnalyticsReporter
import app.list.AdapterItem
import app.list.MultiTypeAdapter
import app.loop.LoopCountDialog
import app.update.Prefs
import app.update.RotationAnimator
import app.update.TimeUtils
import app.update.TimerManager
import app.webview3.PlayerState
import click.DebouncedClickListener
import com.alvevel.base.widget.ProgressCallback
import com.alvevel.yueduying.mrd.model.LoopMode
import com.alvevel.yueduying.mrd.model.MrdLectureMedia
import com.saas.phonics.leap.R
import imageloader.GlideImageLoader
import lecture.SelectableItemBinder
import events.ItemCountEvent
import events.PlaybackStateEvent
import mrd.player.MrdMediaPlayer
import org.greenrobot.eventbus.EventBus
import toast.ToastUtil
import kotlin.math.abs

/**
 * 播放控制器
 */

class MrdPlayController(private val activity: Activity, rootView: View) : DebouncedClickListener() {

    private lateinit var playCover: ImageView

    private lateinit var playName: TextView

    private lateinit var playBtn: ImageView

    private lateinit var playModeBtn: ImageView

    private lateinit var timeModeIcon: ImageView

    private lateinit var timeModeText: TextView

    private lateinit var speedModeText: TextView

    private lateinit var seekBar: SeekBar

    /**
     * True only while the user drags the seek bar with media loaded; progress callbacks leave the
     * bar alone meanwhile so the thumb does not jump under the finger.
     */
    private var seeking = false

    private lateinit var timeStartText: TextView

    private lateinit var timeEndText: TextView

    private lateinit var loopModelContainer: LinearLayout

    private lateinit var randomLoopModel: View

    private lateinit var orderLoopModel: View

    private lateinit var oneLoopModel: View

    private lateinit var setTimeModel: View

    private lateinit var singleLoopCountView: TextView

    private lateinit var speedMenuRoot: ConstraintLayout

    private lateinit var speedRecycler: RecyclerView

    /**
     * Built on the first opening of the speed menu and reused after that; later openings only
     * refresh the selection.
     */
    private var speedAdapter: MultiTypeAdapter? = null

    private lateinit var timeMenuRoot: ConstraintLayout

    private lateinit var timeRecycler: RecyclerView

    /**
     * Rebuilt on every opening of the timer menu and null before the first one, so
     * updateTimeMenuSelection does nothing until then.
     */
    private var timeAdapter: MultiTypeAdapter? = null

    private lateinit var onePlayTitleText: TextView

    private lateinit var onePlayTimeText: TextView

    private lateinit var playBar: View

    /**
     * Spins the play button while playback loads; its start hook swaps in the loading image and
     * its end hook resets the rotation to 0.
     */
    private lateinit var playBtnLoadingAnim: RotationAnimator

    /**
     * Playlist position that the player also receives through setPlaylist; navigation edits its
     * indices and direction flags and posts it on EventBus.
     */
    private var currentItem: PlaybackStateEvent? = null

    /**
     * Media handed to the player whenever togglePlay or the completion handler starts or replays
     * playback.
     */
    private var lectureMedia: MrdLectureMedia? = null

    /**
     * Selected timer entry and index into MrdMediaPlayer.TIMER_DELAYS: 0 is off, 1..5 are item
     * counts handled by tickCountdown, and higher values are timed countdowns.
     */
    private var timeModeIndex = 0

    /**
     * Remaining timed countdown, rewritten on each tick. When it is nonzero the countdown is
     * restarted after play, resume, next and previous; zero means no timed mode is running.
     */
    private var timeLimit = 0L

    /**
     * Items left before the item-count timer stops playback; loaded from TIMER_DELAYS and
     * decremented once per track change.
     */
    private var countdownRemaining = 0

    /**
     * Loop-menu child that currently has the highlight, so its background can be cleared before
     * another child is highlighted.
     */
    private var selectedLoopChild = 0

    /**
     * Created on the first rotation and afterwards only paused and resumed, so the cover keeps its
     * angle across pauses.
     */
    private var coverRotator: ObjectAnimator? = null

    /**
     * Blocks a second menu fade while one is running; cleared when the animation ends.
     */
    private var menuAnimating = false

    /**
     * Repeat count chosen in LoopCountDialog and saved in Prefs. A value of 2 or more enables the
     * counted-repeat mode at index 3; lower values fall back to plain single repeat at index 2.
     */
    private var loopTimes = 0

    /**
     * Indexed by loopModeIndex. Index 3 is LOOP_ALL as well; it differs from index 0 only in that
     * setLoopMode then passes loopTimes to the player as a play count.
     */
    private val loopModes = arrayOf(
        LoopMode.LOOP_ALL,
        LoopMode.LOOP_RANDOM,
        LoopMode.LOOP_ONCE,
        LoopMode.LOOP_ALL,
    )

    /**
     * Toast texts that match loopModes by index; the last one is a format string filled with
     * loopTimes.
     */
    private val loopHints = arrayOf(
        "已切换为顺序播放",
        "已切换为随机播放",
        "已切换为单曲循环",
        "已切换为循环播放%1\$d次"
    )

    /**
     * Saved under PLAY_MODEL; values 0..3 index both loopModes and loopHints.
     */
    private var loopModeIndex = 0

    private var loopMode = loopModes[loopModeIndex]

    /**
     * Views must be bound before setLoopMode runs, because it writes to playModeBtn and
     * singleLoopCountView. The saved mode index and loop count are restored first so that the
     * player receives the saved state.
     */
    init {
        bindViews(rootView)
        loopModeIndex = Prefs.getInt(PLAY_MODEL, 0)
        loopMode = loopModes[loopModeIndex]
        loopTimes = Prefs.getInt(KEY_SET_LOOP_TIME, 0)
        setLoopMode(loopMode)
    }

    /**
     * Looks up every view, routes all clicks to this listener, and registers the completion,
     * progress, seek and state callbacks on the player singleton. The singleton keeps these
     * callbacks, so they point back at this controller until release clears them.
     */
    private fun bindViews(root: View) {
        playCover = root.findViewById(R.id.ivPlayCover)
        playName = root.findViewById(R.id.tvPlayName)
        playBtn = root.findViewById(R.id.ivPlayBtn)
        val prevBtn = root.findViewById<View>(R.id.ivPlayPre)
        val nextBtn = root.findViewById<View>(R.id.ivPlayNext)
        playModeBtn = root.findViewById(R.id.ivPlayMode)
        val timeModeBg = root.findViewById<View>(R.id.bgTimeMode)
        timeModeIcon = root.findViewById(R.id.ivTimeMode)
        speedModeText = root.findViewById(R.id.tvSpeedMode)
        seekBar = root.findViewById(R.id.seekBar)
        timeStartText = root.findViewById(R.id.tvTimeStart)
        timeEndText = root.findViewById(R.id.tvTimeEnd)
        speedMenuRoot = root.findViewById(R.id.speedMenuRoot)
        speedRecycler = root.findViewById(R.id.speedRecycler)
        timeMenuRoot = root.findViewById(R.id.timeMenuRoot)
        timeRecycler = root.findViewById(R.id.timeRecycler)
        playBar = root.findViewById(R.id.ivPlayBar)
        timeModeText = root.findViewById(R.id.tvTimeMode)
        onePlayTimeText = root.findViewById(R.id.tv_one_play_time)
        onePlayTitleText = root.findViewById(R.id.iv_one_playTips)

        playBtnLoadingAnim = RotationAnimator(playBtn)
        playBtnLoadingAnim.setListener(object : RotationAnimator.AnimationListener {
            override fun onStart() {
                playBtn.setImageResource(R.drawable.mrd_icon_play_loading)
            }

            override fun onEnd() {
                playBtn.rotation = 0f
            }
        })

        loopModelContainer = root.findViewById(R.id.ll_model_container)
        randomLoopModel = root.findViewById(R.id.ll_random_play)
        orderLoopModel = root.findViewById(R.id.ll_loop_play)
        oneLoopModel = root.findViewById(R.id.ll_one_play)
        setTimeModel = root.findViewById(R.id.ll_set_time)
        singleLoopCountView = root.findViewById(R.id.tvLoopPlayTime)

        loopModelContainer.setOnClickListener(this)
        randomLoopModel.setOnClickListener(this)
        orderLoopModel.setOnClickListener(this)
        oneLoopModel.setOnClickListener(this)
        setTimeModel.setOnClickListener(this)
        playBtn.setOnClickListener(this)
        prevBtn.setOnClickListener(this)
        nextBtn.setOnClickListener(this)
        playModeBtn.setOnClickListener(this)
        timeModeBg.setOnClickListener(this)
        speedModeText.setOnClickListener(this)

        val player = MrdMediaPlayer.getInstance()
        player.setLoopModeListener(object : MrdMediaPlayer.LoopModeListener {
            // Runs when the player reports a finished track. LOOP_ONCE either pauses or replays,
            // LOOP_ALL replays until its threshold and then advances, and any other mode advances
            // unless the item-count timer has just run out.
            override fun onLoopChanged(mode: LoopMode, curLoopTimes: Int, loopTimeThreshold: Int) {
                try {
                    AnalyticsReporter.reportTaggedEvent(
                        activity, "MrdPlayCtr",
                        "onCompletion ,loopMode : $mode curLoopTimes : $curLoopTimes  loopTimeThreshold : $loopTimeThreshold"
                    )
                    setCoverRotating(false)
                    when (mode) {
                        // With timer index 1 selected, a finished track in single repeat pauses
                        // instead of replaying.
                        LoopMode.LOOP_ONCE -> if (timeModeIndex == 1) {
                            togglePlay(false)
                        } else {
                            MrdMediaPlayer.getInstance().play(lectureMedia)
                        }

                        // Example: with a threshold of 3, the track replays after completions 0
                        // and 1 and the list moves on after completion 2. A threshold of 0, set by
                        // setPlayCount(0), goes straight to the advance branch.
                        LoopMode.LOOP_ALL -> if (curLoopTimes < loopTimeThreshold - 1) {
                            MrdMediaPlayer.getInstance().play(lectureMedia)
                        } else {
                            // tickCountdown returns true only when the item-count timer reaches
                            // zero and pauses playback; in that case the index is left where it
                            // is.
                            if (!tickCountdown(true)) {
                                currentItem?.let { item ->
                                    val idx = item.getCurrentIndex()
                                    // Wraps around: with a size of 5, index 4 goes back to 0.
                                    // lastIndex records the item being left.
                                    if (idx < item.getSize() - 1) {
                                        item.setLastIndex(idx)
                                        item.setCurrentIndex(idx + 1)
                                    } else {
                                        item.setLastIndex(idx)
                                        item.setCurrentIndex(0)
                                    }
                                    item.setNextDirection(true)
                                    EventBus.getDefault().post(item)
                                }
                            }
                        }

                        else -> if (!tickCountdown(true)) {
                            // The index is not changed in this branch; only the forward flag and
                            // the loop mode are set before the item is posted.
                            currentItem?.let { item ->
                                item.setNextDirection(true)
                                item.setLoopMode(loopMode)
                                EventBus.getDefault().post(item)
                            }
                        }
                    }
                } catch (e: Exception) {
                    // Any failure on the completion path is printed and reported rather than
                    // rethrown out of the player callback.
                    e.printStackTrace()
                    AnalyticsReporter.reportTaggedEvent(activity, "MrdPlayCtr", "onCompletion ${e.message}")
                }
            }
        })

        player.setProgressListener(object : ProgressCallback {
            // Example: current 30000 and duration 120000 give 25. A zero duration yields Infinity
            // or NaN; toInt turns these into Int.MAX_VALUE or 0, and the clamp brings the first
            // down to 100.
            override fun onProgress(current: Long, duration: Long) {
                timeStartText.setText(TimeUtils.INSTANCE.formatDuration(current))
                timeEndText.setText(TimeUtils.INSTANCE.formatDuration(duration))
                var percent = (current * 100f / duration).toInt()
                if (percent > 100) percent = 100
                if (percent < 0) percent = 0
                if (!seeking) seekBar.progress = percent
            }
        })

        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(bar: SeekBar, progress: Int, fromUser: Boolean) = Unit
            // The drag is ignored when nothing is loaded. Otherwise the flag stops progress
            // updates and the player is told that a drag has started.
            override fun onStartTrackingTouch(bar: SeekBar) {
                if (MrdMediaPlayer.getInstance().getCurrentMedia() == null) {
                    seeking = false
                    return
                }
                seeking = true
                MrdMediaPlayer.getInstance().onSeekBarChanged(bar)
            }

            // Seeks to the bar's 0..100 percent only when the drag began with media loaded and
            // media is still loaded; the flag is cleared in every case.
            override fun onStopTrackingTouch(bar: SeekBar) {
                if (seeking && MrdMediaPlayer.getInstance().getCurrentMedia() != null) {
                    seeking = false
                    MrdMediaPlayer.getInstance().seekToPercent(bar.progress)
                } else {
                    seeking = false
                }
            }
        })

        player.setCallback { state, playing -> onPlayStateChanged(state, playing) }
    }

    /**
     * A true playing value shows the loading image and spins the button; false shows the pause
     * image and restarts any timed countdown. The cover rotates only when playing is false.
     */
    private fun onPlayStateChanged(state: PlayerState, playing: Boolean) {
        if (playing) {
            playBtn.setImageResource(R.drawable.mrd_icon_play_loading)
            playBtnLoadingAnim.startSpin()
        } else {
            playBtn.setImageResource(R.drawable.mrd_icon_pause)
            playBtn.isSelected = true
            playBtnLoadingAnim.stopSpin()
            if (timeLimit != 0L) startCountdown(timeLimit)
        }
        setCoverRotating(!playing)
    }

    /**
     * Plays the start or end animation resource on the play bar, loading a fresh Animation on each
     * call.
     */
    private fun animatePlayBar(start: Boolean) {
        val anim = if (start) R.anim.mrd_play_bar_satrt_anim else R.anim.mrd_play_bar_end_anim
        playBar.startAnimation(AnimationUtils.loadAnimation(playBar.context, anim))
    }

    /**
     * Pausing a rotator that was never created does nothing. The first start creates an endless
     * linear spin from 0 to 360 degrees lasting 10 seconds per turn; later starts resume it from
     * its paused angle.
     */
    private fun setCoverRotating(rotating: Boolean) {
        if (!rotating) {
            coverRotator?.pause()
            return
        }
        val existing = coverRotator
        if (existing != null) {
            existing.resume()
        } else {
            coverRotator = ObjectAnimator.ofFloat(playCover, "rotation", 0f, 360f).apply {
                duration = 10_000
                repeatCount = ObjectAnimator.INFINITE
                interpolator = LinearInterpolator()
                start()
            }
        }
    }

    /**
     * Cancels any running countdown and clears timeLimit first, so switching entries never leaves
     * an old timer running. Index 0 restores the icon, 1..5 load an item count, and higher indices
     * start a timed countdown with a minutes:seconds label.
     */
    private fun applyTimeMode(index: Int) {
        timeModeIndex = index
        TimerManager.INSTANCE.cancelCountdown(TIME_COUNTDOWN_TAG)
        timeLimit = 0L
        when {
            index == 0 -> {
                timeModeText.visibility = View.GONE
                timeModeIcon.visibility = View.VISIBLE
                countdownRemaining = 0
            }

            index < 6 -> {
                countdownRemaining = MrdMediaPlayer.TIMER_DELAYS[index].toInt()
                timeModeText.visibility = View.VISIBLE
                timeModeIcon.visibility = View.GONE
                timeModeText.text = "${MrdMediaPlayer.TIMER_DELAYS[index]}本后"
            }

            else -> {
                countdownRemaining = 0
                timeModeText.visibility = View.VISIBLE
                timeModeIcon.visibility = View.GONE
                val delay = MrdMediaPlayer.TIMER_DELAYS[index]
                // Example: a delay of 125 shows 2:5; the seconds are not zero-padded.
                timeModeText.text = "${delay / 60}:${delay % 60}"
                timeLimit = delay
                startCountdown(delay)
            }
        }
    }

    /**
     * True only for the item-count entries 1..5.
     */
    private fun isCountdownActive() = timeModeIndex in 1..5

    /**
     * Called once per track change. It decrements the item count; at zero it restores the icon and
     * resets the mode, and when called for a finished track it also pauses and returns true so the
     * caller skips advancing. Example: starting from 2, the first call shows 1 and the second
     * reaches 0. Manual skips pass false, so they only reset the mode.
     */
    private fun tickCountdown(fromPlayback: Boolean): Boolean {
        if (!isCountdownActive()) return false
        countdownRemaining--
        if (countdownRemaining <= 0) {
            if (fromPlayback) {
                timeModeText.visibility = View.GONE
                timeModeIcon.visibility = View.VISIBLE
                timeModeIndex = 0
                togglePlay(false)
                return true
            }
            timeModeText.visibility = View.GONE
            timeModeIcon.visibility = View.VISIBLE
            timeModeIndex = 0
        } else {
            timeModeText.text = "${countdownRemaining}本后"
        }
        return false
    }

    /**
     * The play count is sent only when the counted-repeat index 3 is active with at least two
     * loops; in every other case it is reset to 0. Switching to single repeat also clears any
     * timer, because the timer menu uses a shorter list with shifted indices in that mode.
     */
    private fun setLoopMode(mode: LoopMode) {
        loopMode = mode
        if (mode == LoopMode.LOOP_ALL && loopTimes >= 2 && loopModeIndex == 3) {
            singleLoopCountView.visibility = View.VISIBLE
            MrdMediaPlayer.getInstance().setPlayCount(loopTimes)
            singleLoopCountView.text = loopTimes.toString()
        } else {
            MrdMediaPlayer.getInstance().setPlayCount(0)
            singleLoopCountView.visibility = View.GONE
        }
        MrdMediaPlayer.getInstance().setLoopMode(mode)
        playModeBtn.setImageResource(getLoopModeIcon(mode))
        if (mode == LoopMode.LOOP_ONCE && timeModeIndex != 0) {
            applyTimeMode(0)
        }
    }

    /**
     * Applies the mode at loopModeIndex, saves it, and toasts its hint. Index 3 with fewer than
     * two loops toasts the first hint instead of the counted one.
     */
    private fun updateLoopModeHint() {
        loopMode = loopModes[loopModeIndex]
        setLoopMode(loopMode)
        Prefs.putInt(PLAY_MODEL, loopModeIndex)
        if (loopModeIndex == 3) {
            if (loopTimes >= 2) {
                ToastUtil.show(String.format(loopHints[loopModeIndex], loopTimes))
            } else {
                ToastUtil.show(loopHints[0])
            }
        } else {
            ToastUtil.show(loopHints[loopModeIndex])
        }
    }

    /**
     * Fills the single-repeat row of the loop menu: the loop count and a formatted title when the
     * count is 2 or more, otherwise 1 and the plain title.
     */
    private fun updateOnePlayText() {
        if (loopTimes >= 2) {
            onePlayTimeText.setText(loopTimes.toString())
            val title = String.format(activity.getText(R.string.mrd_set_loop_time).toString(), loopTimes)
            onePlayTitleText.setText(" $title")
        } else {
            onePlayTimeText.setText("1")
            onePlayTitleText.setText(R.string.mrd_play_one)
        }
    }

    /**
     * Index 2 shows a generic label instead of its value label; currentSpeedIndex also falls back
     * to 2.
     */
    private fun setSpeedText(index: Int) {
        speedModeText.text = if (index == 2) "倍速" else MrdMediaPlayer.SPEED_LABELS[index]
    }

    /**
     * Matches the stored rate against SPEED_VALUES within 0.01. A missing or nonpositive stored
     * rate counts as 1, and no match returns 2.
     */
    private fun currentSpeedIndex(): Int {
        var rate = Prefs.getFloatDefaultMinusOne(PLAYBACK_RATE_KEY)
        if (rate <= 0f) rate = 1f
        val count = MrdMediaPlayer.SPEED_VALUES.size
        for (i in 0 until count) {
            if (abs(rate - MrdMediaPlayer.SPEED_VALUES[i]) < 0.01) return i
        }
        return 2
    }

    /**
     * Marks the same selected index on every row binder and then refreshes the list; every row
     * must be a SelectableItemBinder or the cast throws.
     */
    private fun updateTimeMenuSelection(selected: Int) {
        val adapter = timeAdapter ?: return
        val count = adapter.getItemCount()
        for (i in 0 until count) {
            (adapter.getItem(i) as SelectableItemBinder).setSelectedIndex(selected)
        }
        adapter.notifyChanged()
    }

    /**
     * A menu that is already visible is hidden at once without animation, whatever fadeIn says.
     * Otherwise alpha animates over 200 ms: a fade-in makes the view visible on start, and a
     * fade-out hides it on end. menuAnimating is cleared only in onAnimationEnd.
     */
    private fun animateMenu(menu: View, fadeIn: Boolean) {
        if (menuAnimating) return
        if (menu.visibility == View.VISIBLE) {
            menu.visibility = View.GONE
            return
        }
        val from = if (fadeIn) 0f else 1f
        val to = if (fadeIn) 1f else 0f
        ObjectAnimator.ofFloat(menu, "alpha", from, to).apply {
            duration = 200
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    if (fadeIn) {
                        menu.visibility = View.VISIBLE
                    }
                }

                override fun onAnimationEnd(animation: Animator) {
                    if (!fadeIn) {
                        menu.visibility = View.GONE
                    }
                    menuAnimating = false
                }

                override fun onAnimationCancel(animation: Animator) = Unit
                override fun onAnimationRepeat(animation: Animator) = Unit
            })
            start()
        }
        menuAnimating = true
    }

    private fun hideLoopMenu() {
        if (loopModelContainer.visibility == View.VISIBLE) {
            loopModelContainer.visibility = View.GONE
        }
    }

    private fun hideSpeedMenu() {
        if (speedMenuRoot.visibility == View.VISIBLE) {
            speedMenuRoot.visibility = View.GONE
        }
    }

    private fun hideTimeMenu() {
        if (timeMenuRoot.visibility == View.VISIBLE) {
            timeMenuRoot.visibility = View.GONE
        }
    }

    /**
     * Hides the loop, timer and speed menus at once, without animation.
     */
    fun hideAllMenus() {
        hideLoopMenu()
        hideTimeMenu()
        hideSpeedMenu()
    }

    /**
     * Stops the cover spin, cancels the countdown, and clears every listener and the playlist on
     * the singleton player. It does not stop playback.
     */
    fun release() {
        setCoverRotating(false)
        TimerManager.INSTANCE.cancelCountdown(TIME_COUNTDOWN_TAG)
        val player = MrdMediaPlayer.getInstance()
        player.setLoopModeListener(null)
        player.setProgressListener(null)
        player.setCallback(null)
        player.setPlaylist(null)
    }

    /**
     * Clears the player and returns every control to its default: placeholder texts, sequential
     * loop, normal speed (stored rate 1, label index 2) and timer off. loopTimes keeps its value
     * in memory and in Prefs.
     */
    fun resetPlayer() {
        val player = MrdMediaPlayer.getInstance()
        player.reset()
        player.setCurrentMedia(null)
        setCoverRotating(false)
        playCover.rotation = 0f
        playBtn.setImageResource(R.drawable.mrd_icon_play)
        playName.text = "----"
        timeStartText.text = "--"
        timeEndText.text = "--"
        seekBar.progress = 0
        loopModeIndex = 0
        // loopModeIndex is zeroed first so that setLoopMode skips the counted-repeat branch.
        setLoopMode(LoopMode.LOOP_ALL)
        Prefs.putInt(PLAY_MODEL, loopModeIndex)
        setSpeedText(2)
        Prefs.putFloat2(PLAYBACK_RATE_KEY, 1f)
        applyTimeMode(0)
        updateTimeMenuSelection(0)
        hideAllMenus()
    }

    /**
     * Dispatches by view id; each branch first closes the menus that should not stay open.
     */
    override fun onDebouncedClick(v: View) {
        when (v.id) {
            R.id.ivPlayBtn -> {
                hideAllMenus()
                // With no media bound, the tap only closes menus. playBtn.isSelected mirrors the
                // last togglePlay request, so the tap flips it.
                if (lectureMedia == null) return
                togglePlay(!playBtn.isSelected)
            }

            R.id.ivPlayNext -> {
                playNext()
                hideAllMenus()
                // Restarts a timed countdown from its remaining value after skipping.
                if (timeLimit != 0L) startCountdown(timeLimit)
            }

            R.id.ivPlayPre -> {
                hideAllMenus()
                if (MrdMediaPlayer.getInstance().getCurrentMedia() == null) return
                currentItem?.let {
                    // Outside random mode the index steps back, wrapping from 0 to the last item;
                    // in random mode only the flags and mode are posted.
                    if (loopMode != LoopMode.LOOP_RANDOM) {
                        val idx = it.getCurrentIndex()
                        it.setLastIndex(idx)
                        if (idx > 0) it.setCurrentIndex(idx - 1) else it.setCurrentIndex(it.getSize() - 1)
                    }
                    it.setLoopMode(loopMode)
                    it.setPrevDirection(true)
                    it.setNextDirection(false)
                    EventBus.getDefault().post(it)
                    // A manual step counts toward the item timer but never pauses playback.
                    tickCountdown(false)
                    if (timeLimit != 0L) startCountdown(timeLimit)
                }
            }

            R.id.ivPlayMode -> {
                hideTimeMenu()
                hideSpeedMenu()
                if (loopModelContainer.visibility == View.VISIBLE) {
                    loopModelContainer.visibility = View.GONE
                } else {
                    loopModelContainer.visibility = View.VISIBLE
                    // ll_one_play sets either index 2 or index 3, so both highlight the same row.
                    val index = if (loopModeIndex == 3) 2 else loopModeIndex
                    loopModelContainer.getChildAt(selectedLoopChild).setBackgroundResource(R.drawable.translate)
                    loopModelContainer.getChildAt(index).setBackgroundResource(R.drawable.bg_radius_12_solid_f2f2f2)
                    selectedLoopChild = index
                    updateOnePlayText()
                }
            }

            R.id.bgTimeMode -> {
                hideLoopMenu()
                hideSpeedMenu()
                if (speedMenuRoot.visibility == View.VISIBLE) {
                    speedMenuRoot.visibility = View.GONE
                }
                showTimeMenu()
            }

            R.id.tvSpeedMode -> {
                hideLoopMenu()
                hideTimeMenu()
                showSpeedMenu()
            }

            R.id.ll_random_play -> {
                hideLoopMenu()
                loopModeIndex = 1
                updateLoopModeHint()
            }

            R.id.ll_loop_play -> {
                hideLoopMenu()
                loopModeIndex = 0
                updateLoopModeHint()
            }

            R.id.ll_one_play -> {
                hideLoopMenu()
                // Fewer than two loops selects plain single repeat; otherwise the counted repeat
                // is selected.
                loopModeIndex = if (loopTimes < 2) 2 else 3
                updateLoopModeHint()
            }

            R.id.ll_set_time -> {
                hideLoopMenu()
                // The dialog opens with the current count and passes the chosen count to
                // applyLoopTimes.
                LoopCountDialog(setTimeModel.context, loopTimes) { applyLoopTimes(it) }.show()
            }
        }
    }

    /**
     * Saves the count and selects index 3 for a count of 2 or more, or index 2 otherwise, then
     * reapplies the mode. For a count below 2, setLoopMode then resets to 0 the play count just
     * set here.
     */
    private fun applyLoopTimes(times: Int) {
        loopTimes = times
        MrdMediaPlayer.getInstance().setPlayCount(times)
        Prefs.putInt(KEY_SET_LOOP_TIME, times)
        loopModeIndex = if (loopTimes >= 2) 3 else 2
        updateLoopModeHint()
        updateOnePlayText()
    }

    private fun showSpeedMenu() {
        prepareSpeedAdapter()
        // Fades the menu in when it is hidden; when it is visible, animateMenu hides it at once.
        animateMenu(speedMenuRoot, speedMenuRoot.visibility != View.VISIBLE)
    }

    /**
     * The first call builds one row per speed label with the current selection. Later calls only
     * re-mark the selection from Prefs, so they reflect a rate stored since then.
     */
    private fun prepareSpeedAdapter(): MultiTypeAdapter {
        var adapter = speedAdapter
        if (adapter == null) {
            adapter = MultiTypeAdapter()
            speedAdapter = adapter
            speedRecycler.adapter = adapter
            speedRecycler.layoutManager = LinearLayoutManager(activity.baseContext)
            val items = ArrayList<AdapterItem>()
            val listener = View.OnClickListener { onSpeedItemClick(it) }
            val selected = currentSpeedIndex()
            for (i in MrdMediaPlayer.SPEED_LABELS.indices) {
                items.add(SelectableItemBinder(MrdMediaPlayer.SPEED_LABELS[i], selected, listener))
            }
            adapter.setItems(items, true)
        } else {
            val selected = currentSpeedIndex()
            val count = adapter.getItemCount()
            for (i in 0 until count) {
                (adapter.getItem(i) as SelectableItemBinder).setSelectedIndex(selected)
            }
            adapter.notifyChanged()
        }
        return adapter
    }

    private fun onSpeedItemClick(source: View) {
        // The clicked view's tag must be an Int that indexes both SPEED_LABELS and SPEED_VALUES.
        val index = source.tag as Int
        animateMenu(speedMenuRoot, false)
        setSpeedText(index)
        MrdMediaPlayer.getInstance().setPlaybackRate(MrdMediaPlayer.SPEED_VALUES[index])
    }

    /**
     * Rebuilds the adapter on every opening because the label list depends on the loop mode. In
     * single-repeat mode the short list is used, and stored indices above 1 are shown shifted down
     * by 4, the reverse of onTimeItemClick.
     */
    private fun showTimeMenu() {
        val adapter = MultiTypeAdapter()
        timeAdapter = adapter
        timeRecycler.adapter = adapter
        timeRecycler.layoutManager = LinearLayoutManager(activity.baseContext)
        val labels = if (loopMode == LoopMode.LOOP_ONCE) MrdMediaPlayer.TIMER_LABELS_SHORT else MrdMediaPlayer.TIMER_LABELS_FULL
        val items = ArrayList<AdapterItem>()
        val listener = View.OnClickListener { onTimeItemClick(it) }
        for (i in labels.indices) {
            items.add(SelectableItemBinder(labels[i], if (loopMode == LoopMode.LOOP_ONCE && timeModeIndex > 1) timeModeIndex - 4 else timeModeIndex, listener))
        }
        adapter.setItems(items, true)
        animateMenu(timeMenuRoot, timeMenuRoot.visibility != View.VISIBLE)
    }

    private fun onTimeItemClick(source: View) {
        var index = source.tag as Int
        // Short-list rows 0 and 1 keep their index; other rows shift up by 4 into the full
        // TIMER_DELAYS range. Example: row 2 becomes index 6, a timed entry.
        if (loopMode == LoopMode.LOOP_ONCE && index != 0 && index != 1) {
            index += 4
        }
        animateMenu(timeMenuRoot, false)
        applyTimeMode(index)
        updateTimeMenuSelection(index)
    }

    /**
     * Requires both loaded media and a current item. Outside random mode the index advances and
     * wraps to 0; then the mode and direction flags are set, the item is posted, and the item
     * timer ticks without pausing.
     */
    private fun playNext() {
        if (MrdMediaPlayer.getInstance().getCurrentMedia() == null) return
        val item = currentItem ?: return
        if (loopMode != LoopMode.LOOP_RANDOM) {
            val idx = item.getCurrentIndex()
            item.setLastIndex(idx)
            if (idx < item.getSize() - 1) {
                item.setCurrentIndex(idx + 1)
            } else {
                item.setCurrentIndex(0)
            }
        }
        item.setLoopMode(loopMode)
        item.setNextDirection(true)
        item.setPrevDirection(false)
        EventBus.getDefault().post(item)
        tickCountdown(false)
    }

    /**
     * Replaces any countdown under the same tag. Each tick stores the remaining whole seconds in
     * timeLimit; on finish the timer is cleared, playback pauses, and the menu selection returns
     * to 0.
     */
    private fun startCountdown(delayMs: Long) {
        TimerManager.INSTANCE.cancelCountdown(TIME_COUNTDOWN_TAG)
        TimerManager.INSTANCE.startCountdown(TIME_COUNTDOWN_TAG, delayMs, object : TimerManager.TimerListener {
            override fun onTick(millisUntilFinished: Long) {
                timeLimit = millisUntilFinished / 1000
                // Example: 125 seconds left shows 2:5.
                timeModeText.text = "${timeLimit / 60}:${timeLimit % 60}"
            }

            override fun onFinish() {
                timeLimit = 0L
                timeModeIndex = 0
                TimerManager.INSTANCE.cancelCountdown(TIME_COUNTDOWN_TAG)
                timeModeText.visibility = View.GONE
                timeModeIcon.visibility = View.VISIBLE
                togglePlay(false)
                updateTimeMenuSelection(0)
            }
        })
    }

    /**
     * Maps a loop mode to its button icon; any unlisted mode gets the loop-all icon.
     */
    fun getLoopModeIcon(mode: LoopMode): Int {
        return when (mode) {
            LoopMode.LOOP_ALL -> R.drawable.mrd_icon_loop_all
            LoopMode.LOOP_RANDOM -> R.drawable.mrd_icon_loop_random
            LoopMode.LOOP_ONCE -> R.drawable.mrd_icon_loop_one
            else -> R.drawable.mrd_icon_loop_all
        }
    }

    /**
     * Index -1 sets the current index to count-1 when it equals the new count, and to count
     * otherwise; playNext then advances from there and wraps when at the end. Any other index sets
     * both the current and last index directly.
     */
    fun onItemCountChanged(event: ItemCountEvent) {
        val item = currentItem ?: return
        item.setCount(event.count())
        val index = event.index()
        if (index == -1) {
            val idx = item.getCurrentIndex()
            val count = item.getCount()
            item.setCurrentIndex(if (idx == count) count - 1 else count)
            playNext()
        } else {
            item.setCurrentIndex(index)
            item.setLastIndex(index)
        }
    }

    /**
     * Does nothing once the activity is finishing or destroyed. The player restarts only when the
     * item is already marked playing; otherwise this only updates the name, cover, speed label and
     * play bar.
     */
    fun bindLectureMedia(media: MrdLectureMedia) {
        if (isActivityGone()) return
        lectureMedia = media
        if (loopMode == LoopMode.LOOP_ALL && loopTimes >= 2 && loopModeIndex == 3) {
            MrdMediaPlayer.getInstance().setPlayCount(loopTimes)
        }
        val item = currentItem
        if (item != null && item.isPlaying()) {
            MrdMediaPlayer.getInstance().play(lectureMedia)
        }
        playName.setText(media.resource?.name)
        GlideImageLoader.loadImageNoPlaceholder(activity, media.frontPicture?.url, playCover)
        setSpeedText(currentSpeedIndex())
        hideAllMenus()
        animatePlayBar(item != null && item.isPlaying())
    }

    /**
     * The player receives this same object as its playlist.
     */
    fun setCurrentItem(item: PlaybackStateEvent?) {
        currentItem = item
        MrdMediaPlayer.getInstance().setPlaylist(item)
    }

    /**
     * If the item is not marked playing, the current media starts from the beginning whatever play
     * says. Otherwise play true resumes, and false pauses and cancels the timed countdown. The
     * cover rotation and isSelected then follow play.
     */
    fun togglePlay(play: Boolean) {
        val item = currentItem ?: return
        val playing = item.isPlaying()
        when {
            !playing -> {
                item.setPlaying(true)
                playBtn.setImageResource(R.drawable.mrd_icon_pause)
                MrdMediaPlayer.getInstance().play(lectureMedia)
                setCoverRotating(false)
                if (timeLimit != 0L) startCountdown(timeLimit)
            }

            play -> {
                item.setPlaying(true)
                playBtn.setImageResource(R.drawable.mrd_icon_pause)
                MrdMediaPlayer.getInstance().resume()
                if (timeLimit != 0L) startCountdown(timeLimit)
                animatePlayBar(play)
            }

            else -> {
                item.setPlaying(true)
                playBtn.setImageResource(R.drawable.mrd_icon_play)
                MrdMediaPlayer.getInstance().pausePlayback()
                TimerManager.INSTANCE.cancelCountdown(TIME_COUNTDOWN_TAG)
                animatePlayBar(play)
            }
        }
        setCoverRotating(play)
        playBtn.isSelected = play
    }

    /**
     * Checked before touching views so that nothing is updated once the activity has begun to
     * close.
     */
    private fun isActivityGone() = activity.isFinishing || activity.isDestroyed

    companion object {

        /**
         * Tag shared by every TimerManager call here; it is public, so other code can cancel the
         * same countdown.
         */
        const val TIME_COUNTDOWN_TAG = "TIME_COUNTDOWN_TAG"

        /**
         * Prefs key for loopModeIndex.
         */
        private const val PLAY_MODEL = "mrd_play_mode"

        /**
         * Prefs key for loopTimes.
         */
        private const val KEY_SET_LOOP_TIME = "mrd_set_loop_time"

        /**
         * Prefs key for the playback rate; read by currentSpeedIndex and reset to 1 by
         * resetPlayer.
         */
        private const val PLAYBACK_RATE_KEY = "mrd_audio_rate_key"
    }
}
