/*
 * Collects typed references to the views of the activity_memory_word_list_pad layout. Callers
 * either inflate the layout through inflate or inflateAndAttach, or pass an existing root to bind.
 * bind finds every required child by id and returns an immutable holder, or throws naming the
 * first view it could not find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.alvevel.base.widget.BaseBackTitle2View;
import com.google.android.material.tabs.TabLayout;
import com.saas.phonics.leap.R;

import androidx.viewbinding.ViewBindings;

public final class MemoryWordListBinding2 {
    private final ConstraintLayout rootView;

    public final BaseBackTitle2View backTitle;

    public final ConstraintLayout contentCard;

    public final TabLayout categoryTabs;

    public final LinearLayout topTabs;

    public final ConstraintLayout contentRoot;

    public final ViewPager wordGridPager;

    private MemoryWordListBinding2(
        ConstraintLayout rootView,
        BaseBackTitle2View backTitle,
        ConstraintLayout contentCard,
        TabLayout categoryTabs,
        LinearLayout topTabs,
        ConstraintLayout contentRoot,
        ViewPager wordGridPager
    ) {
        this.rootView = rootView;
        this.backTitle = backTitle;
        this.contentCard = contentCard;
        this.categoryTabs = categoryTabs;
        this.topTabs = topTabs;
        this.contentRoot = contentRoot;
        this.wordGridPager = wordGridPager;
    }

    /**
     * Looks up backTitle, cl_content_card, hsv_category_tabs, ll_top_tabs and vp_word_grid among
     * the descendants of view, in that order, and stops at the first one that is absent. view
     * itself must be a ConstraintLayout, or the casts to it throw ClassCastException.
     */
    public static MemoryWordListBinding2 bind(View view) {
        // id tracks the lookup in progress so the exception names the view that was missing. For
        // example, if only hsv_category_tabs is absent, id holds that id when control falls
        // through to the throw.
        int id = R.id.backTitle;
        BaseBackTitle2View backTitle = (BaseBackTitle2View) ViewBindings.findChildViewById(view, R.id.backTitle);
        if(backTitle != null) {
            id = R.id.cl_content_card;
            ConstraintLayout contentCard = (ConstraintLayout) ViewBindings.findChildViewById(view, R.id.cl_content_card);
            if(contentCard != null) {
                id = R.id.hsv_category_tabs;
                TabLayout categoryTabs = (TabLayout) ViewBindings.findChildViewById(view, R.id.hsv_category_tabs);
                if(categoryTabs != null) {
                    id = R.id.ll_top_tabs;
                    LinearLayout topTabs = (LinearLayout) ViewBindings.findChildViewById(view, R.id.ll_top_tabs);
                    if(topTabs != null) {
                        // The root doubles as contentRoot, so this step cannot fail and leaves id
                        // unchanged; contentRoot and getRoot() return the same object.
                        ConstraintLayout contentRoot = (ConstraintLayout)view;
                        id = R.id.vp_word_grid;
                        ViewPager wordGridPager = (ViewPager) ViewBindings.findChildViewById(view, R.id.vp_word_grid);
                        if(wordGridPager != null) {
                            return new MemoryWordListBinding2((ConstraintLayout)view, backTitle, contentCard, categoryTabs, topTabs, contentRoot, wordGridPager);
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    public static MemoryWordListBinding2 inflate(LayoutInflater inflater) {
        return MemoryWordListBinding2.inflateAndAttach(inflater, null, false);
    }

    public static MemoryWordListBinding2 inflateAndAttach(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Inflating with parent but attach false gives the root layout params from parent while
        // still returning the layout root, which bind needs. Attaching is done by hand on the next
        // line, and it needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_memory_word_list_pad, parent, false);
        if (attachToParent) parent.addView(root);
        return MemoryWordListBinding2.bind(root);
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }
}
