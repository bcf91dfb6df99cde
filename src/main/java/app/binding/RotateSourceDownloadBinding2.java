/*
 * Binds an already-inflated download-progress layout. bind casts the given root to
 * ConstraintLayout, then finds a background image, a SongPKSourceDownloading view and two text
 * views by id. It throws a NullPointerException naming the first one that is absent. With no
 * inflate method, the layout must be inflated elsewhere and then passed to bind.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.alvevel.yueduying.lecture.widget.SongPKSourceDownloading;
import com.saas.phonics.leap.R;

public final class RotateSourceDownloadBinding2 {

    /**
     * Same object as the private rootView, because bind passes the cast root for both.
     */
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final AppCompatImageView ivRotateSourceDownloadBg;

    @NonNull
    public final SongPKSourceDownloading rotateSourceDownload;

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatTextView tvRotateSourceDownloadPb;

    @NonNull
    public final AppCompatTextView tvRotateSourceDownloadTips;

    private RotateSourceDownloadBinding2(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout root, @NonNull AppCompatImageView ivRotateSourceDownloadBg, @NonNull SongPKSourceDownloading rotateSourceDownload, @NonNull AppCompatTextView tvRotateSourceDownloadPb, @NonNull AppCompatTextView tvRotateSourceDownloadTips) {
        this.rootView = rootView;
        this.root = root;
        this.ivRotateSourceDownloadBg = ivRotateSourceDownloadBg;
        this.rotateSourceDownload = rotateSourceDownload;
        this.tvRotateSourceDownloadPb = tvRotateSourceDownloadPb;
        this.tvRotateSourceDownloadTips = tvRotateSourceDownloadTips;
    }

    @NonNull
    public static RotateSourceDownloadBinding2 bind(@NonNull View rootView) {
        // The cast comes before any lookup, so a root of another type throws ClassCastException
        // even when every child is present.
        ConstraintLayout constraintLayout = (ConstraintLayout) rootView;
        int id = R.id.iv_rotate_source_download_bg;
        AppCompatImageView ivRotateSourceDownloadBg = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
        if (ivRotateSourceDownloadBg != null) {
            id = R.id.rotate_source_download;
            SongPKSourceDownloading rotateSourceDownload = (SongPKSourceDownloading) ViewBindings.findChildViewById(rootView, id);
            if (rotateSourceDownload != null) {
                id = R.id.tv_rotate_source_download_pb;
                AppCompatTextView tvRotateSourceDownloadPb = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
                if (tvRotateSourceDownloadPb != null) {
                    id = R.id.tv_rotate_source_download_tips;
                    AppCompatTextView tvRotateSourceDownloadTips = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
                    if (tvRotateSourceDownloadTips != null) {
                        // constraintLayout fills both root parameters, which is why root and
                        // rootView always match.
                        return new RotateSourceDownloadBinding2(constraintLayout, constraintLayout, ivRotateSourceDownloadBg, rotateSourceDownload, tvRotateSourceDownloadPb, tvRotateSourceDownloadTips);
                    }
                }
            }
        }
        // id holds the first required view that was not found
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
