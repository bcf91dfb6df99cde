package viewmodel;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import androidx.lifecycle.ViewModel;

import com.alvevel.base.ui.web.register.SydaRenWebRegister;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.analytics.JsonBundle;
import app.util3.ImageTransform;

/**
 * Camera and album results of the landscape camp page: the picture goes back to the page's
 * utils.openSelectSheet callback as base64 JPEG (type 1 camera, 2 album, 0 nothing picked).
 */
public class ReadingCampViewModel extends ViewModel {
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public void handleCameraResult(Activity activity, final SydaRenWebRegister register) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = BitmapFactory.decodeFile(register.getPhotoFile().getAbsolutePath());
                sendPicture(register, bitmap, 1);
            }
        });
    }

    public void handleAlbumResult(final Activity activity, final SydaRenWebRegister register, final Intent data) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (data == null || data.getData() == null) {
                    JsonBundle jsonBundle = new JsonBundle();
                    jsonBundle.put("type", 0);
                    jsonBundle.put("data", "");
                    register.getSheetCallback().respondSuccess(jsonBundle);
                    return;
                }
                try (InputStream in = activity.getContentResolver().openInputStream(data.getData())) {
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    sendPicture(register, bitmap, 2);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    JsonBundle jsonBundle = new JsonBundle();
                    jsonBundle.put("type", 0);
                    jsonBundle.put("data", "");
                    register.getSheetCallback().respondSuccess(jsonBundle);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private static void sendPicture(SydaRenWebRegister register, Bitmap bitmap, int type) {
        if (bitmap == null) {
            JsonBundle jsonBundle = new JsonBundle();
            jsonBundle.put("type", 0);
            jsonBundle.put("data", "");
            register.getSheetCallback().respondSuccess(jsonBundle);
            return;
        }
        byte[] bytes = ImageTransform.compress(bitmap, false, Bitmap.CompressFormat.JPEG);
        JsonBundle jsonBundle = new JsonBundle();
        jsonBundle.put("type", type);
        jsonBundle.put("data", Base64.encodeToString(bytes, Base64.DEFAULT));
        register.getSheetCallback().respondSuccess(jsonBundle);
    }

    @Override
    protected void onCleared() {
        executor.shutdown();
    }
}
