/*
 * Loads the cached lecture media in the background and exposes it both as LiveData for observers
 * and as a thread-safe in-memory list that the other methods read. Selecting or restoring an item
 * sets the player's current media and posts it, plus related events, on the default EventBus.
 * restorePlayingMedia and findMatchingMedia only find something after loadMediaList has filled the
 * list. The playing lecture module id lives in Prefs, where 0 means none.
 */
package com.alvevel.yueduying.mrd.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.alvevel.yueduying.mrd.model.MrdLectureMedia
import events.ModuleSelectedEvent
import events.PlaybackStateEvent
import mrd.player.MrdMediaPlayer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import mb.MediaCacheManager
import app.update.Prefs
import org.greenrobot.eventbus.EventBus
import java.util.concurrent.CopyOnWriteArrayList

class MrdLectureListViewModel(application: Application) : BaseMrdViewModel(application) {
    val mediaListLiveData = MutableLiveData<List<MrdLectureMedia>>()

    /**
     * Copy-on-write because it is rewritten on the IO dispatcher while other threads iterate it.
     */
    val mediaList = CopyOnWriteArrayList<MrdLectureMedia>()


    fun reload() {
        loadMediaList()
    }

    /**
     * The local mediaList shadows the field, so the field is reached through the qualified this.
     * The field is cleared before refilling, so readers can briefly see it empty.
     */
    fun loadMediaList() = viewModelScope.launch(Dispatchers.IO) {
        val mediaList = MediaCacheManager.getAll()
        mediaListLiveData.postValue(mediaList)

        this@MrdLectureListViewModel.mediaList.clear()
        this@MrdLectureListViewModel.mediaList.addAll(mediaList)
        courseListLiveData.postValue(true)
    }

    fun playMediaAt(position: Int) {
        runCatching {
            // An out-of-range position does nothing, and runCatching also swallows any exception
            // from the player or the posts.
            if (position < 0 || position >= mediaList.size) {
                return@runCatching
            }
            val media = mediaList[position]
            MrdMediaPlayer.getInstance().currentMedia = media
            EventBus.getDefault().post(media)

            val moduleSelectEvent = ModuleSelectedEvent(media.lectureModuleId)
            EventBus.getDefault().post(moduleSelectEvent)
        }
    }

    /**
     * 将指定的音频从mediaList中抽离
     */
    fun extractMatching(playList: List<MrdLectureMedia>): List<MrdLectureMedia>? {
        // Null means nothing is loaded, while an empty list means nothing matched.
        if (mediaList.isEmpty()) {
            return null
        }

        val removeList = arrayListOf<MrdLectureMedia>()

        playList.forEach { lecture ->
            val id = lecture.lectureModuleId
            // Only the first media with a matching module id is taken for each playList entry, so
            // if mediaList ids are [1,2,3] and playList ids are [2,2], the result is [m2,m2] and
            // mediaList becomes [1,3].
            for (media in mediaList) {
                if (id == media.lectureModuleId) {
                    removeList.add(media)
                    break
                }
            }
        }

        mediaList.removeAll(removeList.toSet())
        return removeList
    }

    fun clearMediaCache() {
        viewModelScope.launch(Dispatchers.IO) {
            MediaCacheManager.clear(mediaList)
        }
    }

    fun restorePlayingMedia(): Boolean {
        // 0 is written by resetPlayingId and clearPlayingId, so only positive ids are searched.
        val playingId = Prefs.getLong("mrd_playing_lecture_module_id")
        //先尝试恢复播放对象
        if (playingId > 0L) {
            mediaList.forEachIndexed { index, media ->
                if (media.lectureModuleId == playingId) {
                    MrdMediaPlayer.getInstance().currentMedia = media
                    //恢复播放位置
                    val total = mediaList.size
                    val event = PlaybackStateEvent()
                    event.setTotal(total)
                    event.setCurrentIndex(index)
                    // Both indexes are the matched position, and playing is false, so the UI shows
                    // the item selected but paused.
                    event.setPlayIndex(index)
                    event.setPlaying(false)
                    EventBus.getDefault().post(event)
                    EventBus.getDefault().post(media)
                    return true
                }
            }
        }
        return false
    }

    fun resetPlayingId() = viewModelScope.launch(Dispatchers.IO) {
        Prefs.putLong("mrd_playing_lecture_module_id", 0L)
        MediaCacheManager.clearAll()
    }

    /**
     * Returns the first media with the same module id, or null.
     */
    fun findMatchingMedia(lecture: MrdLectureMedia): MrdLectureMedia? {
        mediaList.forEach { media ->
            if (lecture.lectureModuleId == media.lectureModuleId) {
                return media
            }
        }
        return null
    }
}
