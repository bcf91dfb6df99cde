/*
 * Binds the dlg_privacy_layout layout. inflate inflates it, optionally attaches it to parent, and
 * hands the root to bind, which looks up the scroll view and four text views and returns an
 * immutable holder. The root ConstraintLayout is exposed twice, through getRoot and through
 * contentRoot.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.saas.phonics.leap.R;

import androidx.viewbinding.ViewBindings;

public final class PrivacyDialogBinding {
    private final ConstraintLayout rootView;

    public final ScrollView scrollPrivacy;

    public final TextView textCancel;

    public final TextView textConfirm;

    public final TextView textDesc;

    public final TextView textTitle;

    public final ConstraintLayout contentRoot;

    private PrivacyDialogBinding(
        ConstraintLayout rootView,
        ScrollView scrollPrivacy,
        TextView textCancel,
        TextView textConfirm,
        TextView textDesc,
        TextView textTitle,
        ConstraintLayout contentRoot
    ) {
        this.rootView = rootView;
        this.scrollPrivacy = scrollPrivacy;
        this.textCancel = textCancel;
        this.textConfirm = textConfirm;
        this.textDesc = textDesc;
        this.textTitle = textTitle;
        this.contentRoot = contentRoot;
    }

    /**
     * Lookups run in the order scrollPrivacy, textCancel, textConfirm, textDesc, textTitle, and
     * each reassigns id first. So when textConfirm is the first one absent, the exception names
     * textConfirm and later views are never searched.
     */
    public static PrivacyDialogBinding bind(View view) {
        int id = R.id.scrollPrivacy;
        ScrollView scrollPrivacy = (ScrollView) ViewBindings.findChildViewById(view, R.id.scrollPrivacy);
        if(scrollPrivacy != null) {
            id = R.id.textCancel;
            TextView textCancel = (TextView) ViewBindings.findChildViewById(view, R.id.textCancel);
            if(textCancel != null) {
                id = R.id.textConfirm;
                TextView textConfirm = (TextView) ViewBindings.findChildViewById(view, R.id.textConfirm);
                if(textConfirm != null) {
                    id = R.id.textDesc;
                    TextView textDesc = (TextView) ViewBindings.findChildViewById(view, R.id.textDesc);
                    if(textDesc != null) {
                        id = R.id.textTitle;
                        TextView textTitle = (TextView) ViewBindings.findChildViewById(view, R.id.textTitle);
                        if(textTitle != null) {
                            // There is no lookup for the root, so no null check; contentRoot is
                            // the same object passed as rootView.
                            ConstraintLayout contentRoot = (ConstraintLayout)view;
                            return new PrivacyDialogBinding((ConstraintLayout)view, scrollPrivacy, textCancel, textConfirm, textDesc, textTitle, contentRoot);
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    /**
     * This is the only inflate entry point here and it requires all three arguments;
     * attachToParent true with a null parent makes addView throw.
     */
    public static PrivacyDialogBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // parent is used only for layout params, since attach is false; the returned view is the
        // layout root that bind needs.
        View root = inflater.inflate(R.layout.dlg_privacy_layout, parent, false);
        if (attachToParent) parent.addView(root);
        return PrivacyDialogBinding.bind(root);
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }
}
