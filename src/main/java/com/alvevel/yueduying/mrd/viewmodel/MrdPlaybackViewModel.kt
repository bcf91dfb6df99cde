/*
 * Ties the shared player to notifications and to the persisted playing id. startPlayback binds the
 * media to the controller, posts a notification entity and stores the module id that
 * MrdLectureListViewModel.restorePlayingMedia later reads. onActivityPaused starts the media
 * service with a fresh entity only while the player is playing, then reports an analytics event.
 */
package com.alvevel.yueduying.mrd.viewmodel

import android.app.Activity
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.alvevel.base.service.model.MediaNotifyEntity
import com.alvevel.yueduying.mrd.model.MrdLectureMedia
import analytics.AnalyticsReporter
import mrd.player.MrdMediaPlayer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.playlist.MrdPlayController
import app.util4.AppContext2
import app.update.Prefs
import org.greenrobot.eventbus.EventBus
import wb.MediaServiceLauncher
import java.util.HashMap

class MrdPlaybackViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Marks the entity as MRD and names it after the player's current resource before posting it
     * on EventBus.
     */
    private fun postPlaybackNotification() {
        val entity = MediaNotifyEntity()
        entity.setMRD(true)
        entity.setName(MrdMediaPlayer.getInstance().resourceName)
        EventBus.getDefault().post(entity)
    }

    fun onActivityPaused(activity: Activity) {
        if (MrdMediaPlayer.getInstance().isPlaying) {
            val mediaNotifyEntity = MediaNotifyEntity()
            mediaNotifyEntity.setMRD(true)
            mediaNotifyEntity.setName(MrdMediaPlayer.getInstance().resourceName)
            MediaServiceLauncher.INSTANCE.startMediaService(activity, mediaNotifyEntity)

            val map = HashMap<String, String>()
            // The analytics parameter is the entity's toString text.
            map["mediaNotifyEntity"] = mediaNotifyEntity.toString()

            AnalyticsReporter.reportEventWithParams(
                AppContext2.getContext(),
                "MrdActivityPauseEvent",
                "磨耳朵创建前台通知",
                map
            )
        }
    }

    /**
     * The media is bound before the notification is posted, so the notification can pick up the
     * new resource name.
     */
    fun startPlayback(mrdLectureMedia: MrdLectureMedia, playCtr: MrdPlayController) {
        playCtr.bindLectureMedia(mrdLectureMedia)
        //发布播放通知
        postPlaybackNotification()
        //记录当前播放的音频ID
        Prefs.putLong("mrd_playing_lecture_module_id", mrdLectureMedia.lectureModuleId)
    }

    /**
     * 清除本地记录的播放音频ID
     */
    fun clearPlayingId() {
        // Writing 0 marks no playing lecture, so restorePlayingMedia skips restoring.
        viewModelScope.launch(Dispatchers.Default) {
            Prefs.putLong("mrd_playing_lecture_module_id", 0L)
        }
    }
}
