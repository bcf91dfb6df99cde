package com.alvevel.yueduying.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.alvevel.base.service.model.MediaNotifyEntity;
import com.saas.phonics.leap.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import mrd.player.MrdMediaPlayer;
import reading.session.SessionEvent;

/**
 * Foreground service that keeps playback going while the app is in the background. It shows the
 * name of what plays (started by wb.MediaServiceLauncher with the MediaNotifyEntity under
 * "activity_extra"/"activity_extra_params_key"); for MRD it offers play/pause. A tap brings the
 * app back; when a playing screen resumes it posts SessionEvent and the service ends.
 */
public class MediaNotificationService extends Service {
    public static final String CHANNEL_ID = "media_playback";
    public static final int NOTIFICATION_ID = 0x3d1;
    public static final String ACTION_TOGGLE = "media_notification_toggle";
    public static final String ACTION_CLOSE = "media_notification_close";

    private MediaNotifyEntity entity;

    @Override
    public void onCreate() {
        super.onCreate();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent != null ? intent.getAction() : null;
        if (ACTION_CLOSE.equals(action)) {
            stopSelf();
            return START_NOT_STICKY;
        }
        if (ACTION_TOGGLE.equals(action)) {
            if (entity != null && entity.isMRD()) {
                MrdMediaPlayer player = MrdMediaPlayer.getInstance();
                if (player.isPlaying()) {
                    player.pausePlayback();
                } else {
                    player.resume();
                }
            }
        } else if (intent != null) {
            Bundle bundle = intent.getBundleExtra("activity_extra");
            Object given = bundle != null ? bundle.getSerializable("activity_extra_params_key") : null;
            if (given instanceof MediaNotifyEntity) {
                entity = (MediaNotifyEntity) given;
            }
        }
        startForeground(NOTIFICATION_ID, buildNotification());
        return START_NOT_STICKY;
    }

    private Notification buildNotification() {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager != null && manager.getNotificationChannel(CHANNEL_ID) == null) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "播放", NotificationManager.IMPORTANCE_LOW));
        }
        String name = entity != null && entity.getName() != null ? entity.getName() : "";
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.mrd_icon_play)
                .setContentTitle(getApplicationInfo().loadLabel(getPackageManager()))
                .setContentText(name)
                .setOngoing(true)
                .setOnlyAlertOnce(true);
        Intent launch = getPackageManager().getLaunchIntentForPackage(getPackageName());
        if (launch != null) {
            launch.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            builder.setContentIntent(PendingIntent.getActivity(this, 0, launch, PendingIntent.FLAG_IMMUTABLE));
        }
        if (entity != null && entity.isMRD()) {
            boolean playing = MrdMediaPlayer.getInstance().isPlaying();
            builder.addAction(playing ? R.drawable.mrd_icon_pause : R.drawable.mrd_icon_play, playing ? "暂停" : "播放",
                    servicePending(ACTION_TOGGLE, 1));
        }
        builder.addAction(0, "关闭", servicePending(ACTION_CLOSE, 2));
        return builder.build();
    }

    private PendingIntent servicePending(String action, int requestCode) {
        Intent intent = new Intent(this, MediaNotificationService.class).setAction(action);
        return PendingIntent.getService(this, requestCode, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /** The MRD list moved on (MrdPlaybackViewModel posts each track it starts): its name shows. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MediaNotifyEntity event) {
        entity = event;
        startForeground(NOTIFICATION_ID, buildNotification());
    }

    /** A playing screen is in front again: the notification is no longer needed. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SessionEvent event) {
        stopSelf();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        stopForeground(true);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
