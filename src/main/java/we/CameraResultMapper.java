/*
 * Three one-line adapters, each returning the value of a single no-argument call on its argument,
 * with nothing added.
 */
package we;

import androidx.camera.core.g0_2;
import androidx.camera.core.q_2;

import u.k_2;

public class CameraResultMapper {
    public k_2 unwrapCameraInfo(k_2.a_2 cameraInfo) {
        return cameraInfo.b();
    }

    public g0_2 unwrapImageInfo(g0_2.a_2 imageInfo) {
        return imageInfo.c();
    }

    public q_2 unwrapImageProxy(q_2.c_2 image) {
        return image.c();
    }
}
