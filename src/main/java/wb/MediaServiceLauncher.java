/*
 * Starts the media notification service in the foreground with an entity passed along, and posts a
 * new SessionEvent on the default EventBus.
 */
package wb;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import kotlin.jvm.internal.Intrinsics;

import com.alvevel.base.service.model.MediaNotifyEntity;
import com.alvevel.yueduying.service.MediaNotificationService;

import reading.session.SessionEvent;

import kotlin.Result;
import kotlin.ResultKt;

import org.greenrobot.eventbus.EventBus;

public final class MediaServiceLauncher {
    public static final MediaServiceLauncher INSTANCE = new MediaServiceLauncher();

    private MediaServiceLauncher() {
    }

    public final void postEvent() {
        EventBus.getDefault().post(new SessionEvent());
    }

    public final void startMediaService(Activity activity, MediaNotifyEntity entity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Bundle bundle = new Bundle();
        // The entity travels inside a Bundle stored under the activity_extra key, not as a direct
        // Intent extra, and it is not checked for null.
        bundle.putSerializable("activity_extra_params_key", entity);
        try {
            Result.Companion companion = Result.Companion;
            Intent intent = new Intent(activity, MediaNotificationService.class);
            intent.putExtra("activity_extra", bundle);
            Object startForegroundService = activity.startForegroundService(intent);
        } catch (Throwable th) {
            Result.Companion companion = Result.Companion;
            Object failure = ResultKt.createFailure(th);
        }
    }
}
