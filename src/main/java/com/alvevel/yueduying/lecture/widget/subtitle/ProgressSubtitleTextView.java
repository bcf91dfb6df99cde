/*
 * Shows timed subtitles as two centred single-line rows: the current entry, with its words
 * coloured as playback advances, above a smaller preview of the next entry. The caller supplies
 * the entry list with setSubtitleEntries, may call setStyle, and then calls updateForPosition with
 * the playback position in milliseconds. That method picks an entry through findEntryIndex and
 * builds the coloured text through buildHighlightedText. When the shown entry changes while the
 * view is visible, updateWithAnimation slides the old rows out and the new rows in. The fields
 * currentIndex, currentText and nextText connect one update to the next, and hide and
 * setSubtitleEntries clear them.
 */
package com.alvevel.yueduying.lecture.widget.subtitle;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import subtitle.SubtitleEntry;
import subtitle.SubtitleParser;

import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;

import kotlin.sequences.SequencesKt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.text.MatchResult;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

import app.util3.ScreenUtils;

import kotlin.collections.CollectionsKt;
import kotlin.collections.IntIterator;

public final class ProgressSubtitleTextView extends FrameLayout {

   private static final ProgressSubtitleTextView.Companion Companion = new ProgressSubtitleTextView.Companion((DefaultConstructorMarker)null);

    /**
     * Matches runs of non-whitespace, so each match is one space-separated word whose inclusive
     * index range can be coloured.
     */
    private static final Regex WORD_REGEX = new Regex("\\S+");

    /**
     * Used by normalizeText to turn each run of whitespace into one space, which keeps word ranges
     * in line with the text that is shown.
     */
    private static final Regex WHITESPACE_REGEX = new Regex("\\s+");

   /**
    * The one child that removeStaleViews keeps; it stacks primaryView above secondaryView and is
    * the layer that slides in during a change of entry.
    */
   private final LinearLayout container = this.createLineContainer();

   private final AppCompatTextView primaryView = this.createLineView();

   private final AppCompatTextView secondaryView = this.createLineView();

   /**
    * Stored by reference from setSubtitleEntries, and empty until then; updateForPosition hides
    * the view while it is empty.
    */
   private List entries = CollectionsKt.emptyList();

   private boolean subtitleVisible;

   private int textSizeSp;

   private int highlightColor;

   /**
    * -1 means no entry has been shown since the last reset, which makes the next update set the
    * text directly with no animation.
    */
   private int currentIndex;

   private long animationDuration;

   /**
    * The text last applied to each row; updateWithAnimation copies these into the outgoing layer,
    * so they must still hold the old entry when it runs.
    */
   private CharSequence currentText;

   private CharSequence nextText;

   public ProgressSubtitleTextView(Context context) {
      this(context, (AttributeSet)null, 0, 6, (DefaultConstructorMarker)null);
   }

   public ProgressSubtitleTextView(Context context, AttributeSet attrs) {
      this(context, attrs, 0, 4, (DefaultConstructorMarker)null);
   }

   /**
    * The view starts GONE (8) and only shows after updateForPosition finds an entry; the highlight
    * colour starts at -1 and the slide lasts 260 ms.
    */
   public ProgressSubtitleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      this.subtitleVisible = true;
      this.textSizeSp = -1;
      this.highlightColor = -1;
      this.currentIndex = -1;
      this.animationDuration = 260L;
      this.setVisibility(8);
      this.setClipChildren(true);
      this.setClipToPadding(true);
      // The order of addView sets the layout, with the current entry on top and the next entry
      // below it.
      this.container.addView((View)this.primaryView);
      this.container.addView((View)this.secondaryView);
      this.addView((View)this.container);
   }

   // Applies the default arguments selected by the mask bits
   public ProgressSubtitleTextView(Context context, AttributeSet attrs, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
      this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
   }

   /**
    * Slides the old rows up by one row height while the new rows rise from one row below into
    * place, both over animationDuration.
    */
   private final void updateWithAnimation(final CharSequence targetPrimary, CharSequence targetSecondary) {
      final Integer height = this.primaryView.getHeight();
      Integer measuredHeight = height;
      if (height <= 0) {
         measuredHeight = null;
      }

      int offset;
      if (measuredHeight != null) {
         offset = measuredHeight;
      } else {
         offset = this.primaryView.getLineHeight();
      }

      // The height is not known before the first layout, so the text is set without any motion.
      if (offset <= 0) {
         this.primaryView.setText(targetPrimary);
         this.secondaryView.setText(targetSecondary);
         return;
      }

      // Copy of the outgoing lines that slides up and fades out
      final LinearLayout oldContainer = this.createLineContainer();
      final AppCompatTextView oldPrimary = this.createLineView();
      this.copyStyle(this.primaryView, oldPrimary);
      oldPrimary.setText(this.currentText);
      oldContainer.addView((View)oldPrimary);
      AppCompatTextView oldSecondary = this.createLineView();
      this.copyStyle(this.secondaryView, oldSecondary);
      oldSecondary.setText(this.nextText);
      oldContainer.addView((View)oldSecondary);
      // Added after container, so the outgoing copy is drawn above the incoming rows while the two
      // overlap.
      this.addView((View)oldContainer);
      // Cancelling first stops an unfinished slide from overriding the new start offset, which
      // puts the new rows one row height below their resting place.
      this.container.animate().cancel();
      this.container.setTranslationY((float)offset);
      this.container.setAlpha(1.0F);
      this.primaryView.setText(targetPrimary);
      this.secondaryView.setText(targetSecondary);
      // The end action removes the copy once it has faded; resetViews removes any copy whose slide
      // has not finished.
      oldContainer.animate().translationY((float)(-offset)).alpha(0.0F).setDuration(this.animationDuration).withEndAction(new Runnable() {
         public final void run() {
            ProgressSubtitleTextView.this.removeView((View)oldContainer);
         }
      }).start();
      this.container.animate().translationY(0.0F).alpha(1.0F).setDuration(this.animationDuration).start();
   }

   /**
    * Applied to both rows by setStyle, which passes a scale of 1.0 for the first row and 0.84 for
    * the second, so the second row is always smaller.
    */
   private final void applyStyle(AppCompatTextView view, int textSizeSp, boolean isBold, float scale, int textColor) {
      view.setTextColor(textColor);
      // A 2 px black shadow with no offset keeps the text readable over any background; copyStyle
      // and createLineView use the same shadow.
      view.setShadowLayer(2.0F, 0.0F, 0.0F, -16777216);
      view.setTypeface(isBold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
      if (textSizeSp > 0) {
         // Unit 2 is sp, so a positive size is taken as sp × scale. Otherwise the default is
         // 29 sp on tablets and 22 sp elsewhere. Example: 22 × 0.84 = 18.48 sp for the second
         // line.
         view.setTextSize(2, (float)textSizeSp * scale);
      } else {
         view.setTextSize(2, scale * (float)(ScreenUtils.isTablet(this.getContext()) ? 29 : 22));
      }

   }

   /**
    * Colours the first words of the entry in proportion to how far the position lies through the
    * entry, as reported by SubtitleParser.getProgress.
    */
   private final SpannableString buildHighlightedText(SubtitleEntry entry, long positionMs) {
      String normalized = this.normalizeText(entry.getText());
      SpannableString spannable = new SpannableString((CharSequence)normalized);
      if (normalized.length() == 0) {
         return spannable;
      } else {
         List wordRanges = this.splitWords(normalized);
         float progress = SubtitleParser.INSTANCE.getProgress(entry, positionMs);
         // Rounding up colours a word as soon as it begins: with 5 words and progress 0.3, 5 × 0.3
         // = 1.5 becomes 2 words, and coerceIn keeps the count within 0..5 for any progress value.
         int highlightCount = (int)(float)Math.ceil((double)((float)wordRanges.size() * progress));
         Iterator iterator = CollectionsKt.take(wordRanges, RangesKt.coerceIn(highlightCount, 0, wordRanges.size())).iterator();

         while(iterator.hasNext()) {
            IntRange range = (IntRange)iterator.next();
            // IntRange is inclusive but span ends are exclusive, hence the +1; flag 33 is
            // SPAN_EXCLUSIVE_EXCLUSIVE, so the span does not spread to text inserted at its edges.
            spannable.setSpan(new ForegroundColorSpan(this.highlightColor), range.getFirst(), range.getLast() + 1, 33);
         }

         return spannable;
      }
   }

   /**
    * Returns the view to a blank, unmoved state and drops every outgoing copy; it leaves
    * visibility and currentIndex to the caller.
    */
   private final void resetViews() {
      this.container.animate().cancel();
      this.container.setTranslationY(0.0F);
      this.container.setAlpha(1.0F);
      this.primaryView.setText((CharSequence)null);
      this.secondaryView.setText((CharSequence)null);
      this.currentText = null;
      this.nextText = null;
      this.removeStaleViews();
   }

   private final void copyStyle(AppCompatTextView source, AppCompatTextView target) {
      target.setTextColor(source.getCurrentTextColor());
      // getTextSize returns pixels, so the size is copied in unit 0 (px); copying it as sp would
      // scale it a second time.
      target.setTextSize(0, source.getTextSize());
      target.setTypeface(source.getTypeface());
      target.setGravity(source.getGravity());
      target.setIncludeFontPadding(source.getIncludeFontPadding());
      target.setShadowLayer(2.0F, 0.0F, 0.0F, -16777216);
   }

   /**
    * A vertical, centred layout that fills the width and wraps its height; it is used both for the
    * live rows and for each outgoing copy.
    */
   private final LinearLayout createLineContainer() {
       LinearLayout layout = new LinearLayout(this.getContext());
       layout.setOrientation(1);
       layout.setGravity(17);
       layout.setLayoutParams(new FrameLayout.LayoutParams(-1, -2, 17));
      return layout;
   }

   /**
    * Each row holds one line and ends with an ellipsis, so long entries never change the row
    * height that the slide offset relies on.
    */
   private final AppCompatTextView createLineView() {
      AppCompatTextView view = new AppCompatTextView(this.getContext());
      view.setGravity(17);
      view.setIncludeFontPadding(false);
      view.setMaxLines(1);
      view.setEllipsize(TextUtils.TruncateAt.END);
      view.setShadowLayer(2.0F, 0.0F, 0.0F, -16777216);
      view.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
      return view;
   }

   /**
    * Uses SubtitleParser.findCueIndex first; when no entry covers the position, the loop below
    * picks an entry to show between cues.
    */
   private final int findEntryIndex(long positionMs) {
      int idx = SubtitleParser.INSTANCE.findCueIndex(this.entries, positionMs);
      if (idx != -1) {
         return idx;
      } else {
         // Fall back to the first entry that starts after the position
         int found = -1;
         Iterator iterator = this.entries.iterator();

         while(true) {
            if (iterator.hasNext()) {
               int index = found + 1;
               SubtitleEntry entry = (SubtitleEntry)iterator.next();
               if (positionMs < entry.getStartMs()) {
                  found = index;
                  break;
               }

               found = index;
               continue;
            }

            found = -1;
            break;
         }

         // With entries starting at 1000, 5000 and 9000 ms, a position of 3000 gives index 1 and a
         // position past every start gives the last index 2; -1 comes back only for an empty list.
         if (found == 0) {
            return 0;
         } else if (found > 0) {
            return found;
         } else {
            return !this.entries.isEmpty() ? CollectionsKt.getLastIndex(this.entries) : -1;
         }
      }
   }

   /**
    * Gives the ranges that buildHighlightedText colours, in text order.
    */
   private final List splitWords(String text) {
      List wordRanges = SequencesKt.toList(SequencesKt.map(WORD_REGEX.findAll((CharSequence)text, 0), match -> toWordRange((MatchResult)match)));
      // A single word or text with no spaces falls back to one range per character, so "hello" is
      // coloured letter by letter instead of all at once.
      if (wordRanges.size() > 1) {
         return wordRanges;
      } else {
         // Without whitespace-separated words, highlight character by character
         Iterable indices = StringsKt.getIndices(text);
         ArrayList ranges = new ArrayList(CollectionsKt.collectionSizeOrDefault(indices, 10));
         Iterator iterator = indices.iterator();

         while(iterator.hasNext()) {
            int index = ((IntIterator)iterator).nextInt();
            ranges.add(new IntRange(index, index));
         }

         return ranges;
      }
   }

   private static final IntRange toWordRange(MatchResult it) {
      Intrinsics.checkNotNullParameter(it, "it");
      return it.getRange();
   }

   /**
    * Goes from the last child to the first so that removing a child does not shift the indices
    * still to be visited.
    */
   private final void removeStaleViews() {
      for(int i = this.getChildCount() - 1; -1 < i; --i) {
         View child = this.getChildAt(i);
         if (child != this.container) {
            child.animate().cancel();
            this.removeViewAt(i);
         }
      }

   }

   /**
    * For example, "  a \n  b " becomes "a b".
    */
   private final String normalizeText(String text) {
      String trimmed = StringsKt.trim((CharSequence)text).toString();
      return WHITESPACE_REGEX.replace((CharSequence)trimmed, " ");
   }

   /**
    * Clearing currentIndex makes the next updateForPosition show its entry without the slide.
    */
   public final void hide() {
      this.currentIndex = -1;
      this.resetViews();
      this.setVisibility(8);
   }

   /**
    * The first row uses scale 1.0 and text colour -1, and the second uses scale 0.84 and colour
    * -6710887; the colour of the word spans comes from the highlightColor field.
    */
   public final void setStyle(int highlightColor, int textSizeSp, boolean isBold) {
      this.highlightColor = -4261;
      this.textSizeSp = -1;
      this.applyStyle(this.primaryView, textSizeSp, isBold, 1.0F, -1);
      this.applyStyle(this.secondaryView, textSizeSp, isBold, 0.84F, -6710887);
   }

   /**
    * Call this again for each new position: the same entry is only recoloured, and a different
    * entry on a visible view is animated in.
    */
   public final void updateForPosition(long positionMs) {
      if (this.subtitleVisible && !this.entries.isEmpty()) {
         int idx = this.findEntryIndex(positionMs);
         if (idx == -1) {
            this.hide();
            return;
         }

         SubtitleEntry entry = (SubtitleEntry)this.entries.get(idx);
         SubtitleEntry entryNext = (SubtitleEntry)CollectionsKt.getOrNull(this.entries, idx + 1);
         SpannableString targetPrimary = this.buildHighlightedText(entry, positionMs);
         String nextRawText;
         if (entryNext != null) {
            nextRawText = entryNext.getText();
         } else {
            nextRawText = null;
         }

         CharSequence targetSecondary = this.normalizeText(nextRawText != null ? nextRawText : "");
         // Animation needs a view that is already visible and a previous entry that differs; a
         // first show, or a show after hide or a reset, sets the text directly.
         if (this.getVisibility() == 0 && this.currentIndex != -1 && this.currentIndex != idx) {
            this.updateWithAnimation((CharSequence)targetPrimary, targetSecondary);
         } else {
            this.primaryView.setText((CharSequence)targetPrimary);
            this.secondaryView.setText(targetSecondary);
         }

         // These are stored only after updateWithAnimation has read the old values for its
         // outgoing copy.
         this.currentText = (CharSequence)targetPrimary;
         this.nextText = targetSecondary;
         this.currentIndex = idx;
         this.setVisibility(0);
      } else {
         this.hide();
      }
   }

   /**
    * Resets the rows but keeps the current visibility; the new entries appear on the next
    * updateForPosition.
    */
   public final void setSubtitleEntries(List<SubtitleEntry> entries) {
      Intrinsics.checkNotNullParameter(entries, "entries");
      this.entries = entries;
      this.currentIndex = -1;
      this.resetViews();
   }

   /**
    * Turning the view on shows nothing until the next updateForPosition, and turning it off only
    * sets GONE, because the next update calls hide.
    */
   public final void setSubtitleVisible(boolean visible) {
      this.subtitleVisible = visible;
      if (!visible) {
         this.setVisibility(8);
      }

   }

   private static final class Companion {
      private Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }
   }
}
