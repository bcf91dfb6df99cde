/*
 * Exposes the views of a screen layout: a back-title bar, a card with left and right areas, a word
 * image and word text, three LinearLayout containers and two further titles. Callers either use an
 * inflate overload, which inflates the layout resource and delegates to bind, or call bind on a
 * root they already hold. bind resolves ten children by ID in a fixed order and throws, naming the
 * first one missing. The root itself fills both rootView and rootLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alvevel.base.widget.BaseBackTitle2View;
import com.saas.phonics.leap.R;

public final class MemoryWordDetailBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BaseBackTitle2View backTitle;

  @NonNull
  public final ConstraintLayout cardLayout;

  @NonNull
  public final ConstraintLayout leftLayout;

  @NonNull
  public final ImageView wordIcon;

  @NonNull
  public final LinearLayout meaningsLayout;

  @NonNull
  public final LinearLayout rightLayout;

  @NonNull
  public final LinearLayout sentencesLayout;

  /**
   * Refers to the same object as rootView, the root itself, not a separate child. Being public, it
   * gives field access to the root alongside getRoot.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView dictTitle;

  @NonNull
  public final TextView sentenceTitle;

  @NonNull
  public final TextView wordText;

  /**
   * The constructor trusts bind to pass the same root for rootView and rootLayout; it does not
   * check this itself.
   */
  private MemoryWordDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull BaseBackTitle2View backTitle, @NonNull ConstraintLayout cardLayout,
      @NonNull ConstraintLayout leftLayout, @NonNull ImageView wordIcon,
      @NonNull LinearLayout meaningsLayout, @NonNull LinearLayout rightLayout,
      @NonNull LinearLayout sentencesLayout, @NonNull ConstraintLayout rootLayout,
      @NonNull TextView dictTitle, @NonNull TextView sentenceTitle, @NonNull TextView wordText) {
    this.rootView = rootView;
    this.backTitle = backTitle;
    this.cardLayout = cardLayout;
    this.leftLayout = leftLayout;
    this.wordIcon = wordIcon;
    this.meaningsLayout = meaningsLayout;
    this.rightLayout = rightLayout;
    this.sentencesLayout = sentencesLayout;
    this.rootLayout = rootLayout;
    this.dictTitle = dictTitle;
    this.sentenceTitle = sentenceTitle;
    this.wordText = wordText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MemoryWordDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root element's layout_ attributes are not turned into layout params.
    // Whoever adds the root to a container later has to supply them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MemoryWordDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the value handed to bind is the layout's root and not the
    // parent.
    View root = inflater.inflate(R.layout.activity_memory_word_detail, parent, false);
    // Attaching needs a non-null parent, since addView is called on it without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MemoryWordDetailBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing is reported by its resource name.
    int id;
    // Every lookup that returns null breaks to the throw after the block, with id still set to
    // that lookup's ID. Only full success leaves through the return inside.
    missingId: {
      id = R.id.backTitle;
      BaseBackTitle2View backTitle = (BaseBackTitle2View) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (backTitle == null) {
        break missingId;
      }

      id = R.id.cl_card;
      ConstraintLayout cardLayout = (ConstraintLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (cardLayout == null) {
        break missingId;
      }

      id = R.id.cl_left;
      ConstraintLayout leftLayout = (ConstraintLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (leftLayout == null) {
        break missingId;
      }

      id = R.id.iv_word_icon;
      ImageView wordIcon = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (wordIcon == null) {
        break missingId;
      }

      id = R.id.ll_meanings;
      LinearLayout meaningsLayout = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (meaningsLayout == null) {
        break missingId;
      }

      id = R.id.ll_right_content;
      LinearLayout rightLayout = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (rightLayout == null) {
        break missingId;
      }

      id = R.id.ll_sentences;
      LinearLayout sentencesLayout = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (sentencesLayout == null) {
        break missingId;
      }

      // The root is cast here instead of being looked up, because findChildViewById only searches
      // below the root. This cast runs before the three TextView lookups, so a root that is not a
      // ConstraintLayout throws ClassCastException even if tv_dict_title is also missing.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.tv_dict_title;
      TextView dictTitle = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (dictTitle == null) {
        break missingId;
      }

      id = R.id.tv_sentence_title;
      TextView sentenceTitle = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (sentenceTitle == null) {
        break missingId;
      }

      // Last lookup: a missing tv_word is reported only when all nine earlier views were found.
      id = R.id.tv_word;
      TextView wordText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (wordText == null) {
        break missingId;
      }

      // The root is passed twice, as rootView and as rootLayout, so both fields hold one instance.
      return new MemoryWordDetailBinding((ConstraintLayout) rootView, backTitle, cardLayout,
          leftLayout, wordIcon, meaningsLayout, rightLayout, sentencesLayout, rootLayout, dictTitle,
          sentenceTitle, wordText);
    }
    // Resolves the failing ID to its resource name; getResourceName itself throws if the ID is not
    // a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
