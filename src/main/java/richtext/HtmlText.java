/*
 * Turns a small HTML subset into styled text for a TextView. The input is first split at img tags,
 * and each src holding base64 image data becomes an inline image span. The text between images is
 * split at font elements, whose attributes (font-size, color, style, href, underline-href) become
 * size, color, bold and click spans. Text is appended to one StringBuilder while each span is
 * recorded with its start and end offsets into it, and the spans are laid onto a SpannableString
 * only at the end. When nothing produced a span, the whole input goes through Html.fromHtml
 * instead.
 */
package richtext;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import app.analytics.JsonBundle;
import app.route.UrlRouter;
import analytics.ActivityLifecycleMonitor;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class HtmlText {

    /**
     * Only base64 data is loaded; http and https addresses give null, so img tags that use them
     * are left out of the output.
     */
    static BitmapDrawable loadImage(final Context context, final String url) {
        return decodeBase64Image(context,url);
    }

    public static void setHtmlText(final TextView textview, final String text) {
        // Exceptions thrown while parsing a color attribute are not caught in the parser and reach
        // the caller of this method.
        textview.setText(Parser.parse(textview.getContext(), text));
    }

    private static BitmapDrawable decodeBase64Image(final Context context, final String imgBase64) {
        if (imgBase64 == null || imgBase64.length() == 0 || imgBase64.startsWith("http:")
                || imgBase64.startsWith("https:")) {
            return null;
        }
        // Everything up to the first comma is skipped as a data URI header, so
        // "data:image/png;base64,AAAA" decodes "AAAA". With no comma, indexOf gives -1 and the
        // whole string is decoded.
        final int commaIndex = imgBase64.indexOf(',');
        final byte[] bytes;
        try {
            bytes = Base64.decode(imgBase64.substring(commaIndex + 1), Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            return null;
        }
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inScaled = true;
        // The image is taken to be drawn for 320 dpi and is scaled to the device density. A 100 px
        // wide image becomes 150 px on a 480 dpi screen and 50 px on a 160 dpi one.
        opt.inDensity = 320;
        opt.inTargetDensity = Resources.getSystem().getDisplayMetrics().densityDpi;
        final Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, opt);

        // decodeByteArray returns null for bytes it cannot decode as an image.
        if (bitmap == null) {
            return null;
        }

        final BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
        // The bounds match the scaled bitmap, and WeakImageSpan.getSize uses their right edge as
        // the span width.
        drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        return drawable;
    }

    /**
     * Image span that fetches its drawable through loadDrawable on every measure and draw. It
     * centres the image between the font's ascent and descent instead of resting it on the
     * baseline.
     */
    private static class WeakImageSpan extends ImageSpan {

        private WeakReference drawableRef;

        WeakImageSpan(final Drawable b) {
            super(b);
        }

        /**
         * Returns the cached drawable while the weak reference still holds it. Once the reference
         * is cleared, it asks ImageSpan.getDrawable again and caches that result.
         */
        private Drawable loadDrawable() {
            Drawable d = null;
            if (drawableRef != null) {
                d = (Drawable) drawableRef.get();
            }

            if (d == null) {
                d = getDrawable();
                drawableRef = new WeakReference(d);
            }
            return d;
        }

        @Override
        public void draw(final Canvas canvas, final CharSequence text, final int start,
                         final int end, final float x, final int top, final int y, final int bottom,
                         final Paint paint) {
            final Drawable b = loadDrawable();

            // save and restore keep the translate from affecting later drawing on the same canvas.
            canvas.save();
            final int height = b.getIntrinsicHeight();
            // The spare room between ascent and descent left after the image height, halved to
            // centre the image. With ascent -40, descent 10 and a 30 px image: (10 - (-40) - 30) /
            // 2 = 10.
            final int baseline_descent =
                    (paint.getFontMetricsInt().descent - paint.getFontMetricsInt().ascent - height)
                            / 2;
            // Shifts down from the line top by the gap between the font's top and ascent, plus the
            // centring room. Continuing the example with line top 0 and font top -44: 0 + (-40) +
            // 10 - (-44) = 14, so the image is drawn 14 px below the line top.
            final int transY =
                    top + paint.getFontMetricsInt().ascent + baseline_descent - paint.getFontMetricsInt().top;
            canvas.translate(x, transY);
            b.draw(canvas);
            canvas.restore();
        }

        @Override
        public int getSize(final Paint paint, final CharSequence text, final int start, final int end,
                           Paint.FontMetricsInt fm) {
            final Drawable d = loadDrawable();

            final Rect rect = d.getBounds();
            // The paint's own metrics are copied, so the image never changes the line height and a
            // tall image gets no extra room.
            if (fm != null) {
                final Paint.FontMetricsInt infos = paint.getFontMetricsInt();
                fm.ascent = infos.ascent;
                fm.descent = infos.descent;
                fm.top = infos.top;
                fm.bottom = infos.bottom;
            }
            // The bounds start at 0, so the right edge equals the image width.
            return rect.right;
        }

    }

    /**
     * Regex-based parser. Each pattern matches case-insensitively, captures one attribute value or
     * inner text in group 1, and expects attribute values in single or double quotes.
     */
    private static abstract class Parser {

        /**
         * Captures the digits of a px font size, so font-size="14px" yields 14.
         */
        static Pattern       fontSizePattern = Pattern.compile(
            "font-size\\s*=\\s*['\\\"]\\s*([\\d]+)\\s*px\\s*['\\\"]", Pattern.CASE_INSENSITIVE);
        /**
         * Captures the src value of an img tag.
         */
        static Pattern       imagePattern     = Pattern.compile(
            "<img[^>]+src\\s*=\\s*['\\\"]([^'\\\"]+)['\\\"][^>]*>", Pattern.CASE_INSENSITIVE);
        /**
         * Matches only a font element whose content has no '<'. A font element that holds nested
         * tags is not matched and goes through the plain-text path.
         */
        static Pattern       fontPattern      =
            Pattern.compile("<font[^>]*>([^<]*)</font>", Pattern.CASE_INSENSITIVE);
        static Pattern       colorPattern     =
            Pattern.compile("color\\s*=[\\s*'\\\"]+([^'\\\"]+)['\\\"]", Pattern.CASE_INSENSITIVE);
        static Pattern       stylePattern   =
            Pattern.compile("style\\s*=[\\s*'\\\"]+([^'\\\"]+)['\\\"]", Pattern.CASE_INSENSITIVE);
        /**
         * The attribute name must include a colon, as in href:='…'.
         */
        static Pattern       hrefPattern    =
            Pattern.compile("href:\\s*=[\\s*'\\\"]+([^'\\\"]+)['\\\"]", Pattern.CASE_INSENSITIVE);
        static Pattern       underlineHrefPattern = Pattern.compile(
            "underline-href\\s*=[\\s*'\\\"]+([^'\\\"]+)['\\\"]", Pattern.CASE_INSENSITIVE);

        /**
         * Adds a one-character image span at the current end of the output. An empty src or an
         * image that fails to load adds nothing, not even the placeholder.
         */
        static void appendImage(final Context context, final StringBuilder str,
                                final ArrayList spanRanges, final String attrSrc) {
            if (attrSrc == null || attrSrc.length() == 0) {
                return;
            }
            final BitmapDrawable b = loadImage(context, attrSrc);
            if (b == null) {
                return;
            }

            final WeakImageSpan imageSpan = new WeakImageSpan(b);
            final SpanRange r = new SpanRange();
            r.span = imageSpan;
            r.start = str.length();
            r.end = r.start + 1;
            /*
             * Placeholder character covered by the image span.
             */
            str.append(' ');

            spanRanges.add(r);
        }

        static int parseColor(final String color) {
            final String cleanedColor = color.trim();
            if (cleanedColor.startsWith("rgb")) {
                // Strips the letters r, g, b and a, the parentheses and all whitespace, leaving
                // comma-separated numbers: "rgba(255, 0, 0, 0.5)" becomes "255,0,0,0.5".
                final String newColor = cleanedColor.replaceAll("[rgba\\(\\)\\s]", "");
                final String colorItems[] = newColor.split(",");
                if (colorItems.length != 3 && colorItems.length != 4) {
                    throw new IllegalArgumentException(
                            "Unknown color:" + cleanedColor + "segment count: " + colorItems.length);
                }
                // A component that is not a number throws NumberFormatException, and nothing in
                // this parser catches it.
                final int red = Integer.parseInt(colorItems[0]);
                final int green = Integer.parseInt(colorItems[1]);
                final int blue = Integer.parseInt(colorItems[2]);
                int alpha = 255;
                if (colorItems.length == 4) {
                    // Alpha is a fraction from 0 to 1, scaled to 0..255 and truncated: 0.5 gives
                    // 127. Values above 1 are capped at 255.
                    final double alphaF = Double.parseDouble(colorItems[3]);
                    alpha = (int) (alphaF * 255);
                    if (alpha > 255) {
                        alpha = 255;
                    }
                }
                return Color.argb(alpha, red, green, blue);
            } else {
                // Any other value goes to Color.parseColor, which accepts #RRGGBB, #AARRGGBB and
                // named colors and throws IllegalArgumentException otherwise.
                return Color.parseColor(cleanedColor);
            }
        }

        /**
         * html is a single font element, and headPos and footPos bound its inner text within it.
         * Every span recorded here starts at the current output length and spans the text's
         * length, so the text must be appended only after all spans are recorded.
         */
        static void appendSegment(final StringBuilder str, final ArrayList spanRanges,
                                  final String html, final int headPos, final int footPos, final boolean isPrivacy) {
            if (headPos >= footPos) {
                return;
            }
            // Html.fromHtml decodes entities, so "a&amp;b" becomes "a&b", and span lengths are
            // taken from this decoded form.
            final String text = Html.fromHtml(html.substring(headPos, footPos)).toString();
            // Attributes are searched in the tag markup with the inner text cut out, so words in
            // the displayed text cannot be taken for attributes.
            final String fontWithoutText = html.substring(0, headPos) + html.substring(footPos);
            // Stays 0 when there is no color attribute; LinkSpan treats 0 as "keep the default
            // link color". The color must be parsed before the link spans below are built.
            int color = 0;

            final Matcher fontSizeMatcher = fontSizePattern.matcher(fontWithoutText);
            if (fontSizeMatcher.find() && fontSizeMatcher.groupCount() >= 1) {
                final int fs = Integer.parseInt(
                    fontWithoutText.substring(fontSizeMatcher.start(1), fontSizeMatcher.end(1)));
                // true makes the size density-independent pixels instead of raw pixels.
                final AbsoluteSizeSpan span = new AbsoluteSizeSpan(fs, true);
                final SpanRange r = new SpanRange();
                r.span = span;
                r.start = str.length();
                r.end = r.start + text.length();
                spanRanges.add(r);

            }

            final Matcher colorMatcher = colorPattern.matcher(fontWithoutText);
            if (colorMatcher.find() && colorMatcher.groupCount() >= 1) {
                final String colorString = fontWithoutText
                    .substring(colorMatcher.start(1), colorMatcher.end(1));
                color = parseColor(colorString);
                final ForegroundColorSpan span = new ForegroundColorSpan(color);
                final SpanRange r = new SpanRange();
                r.span = span;
                r.start = str.length();
                r.end = r.start + text.length();
                spanRanges.add(r);
            }

            final Matcher styleMatcher = stylePattern.matcher(fontWithoutText);
            if (styleMatcher.find() && styleMatcher.groupCount() >= 1) {
                final String styleString = fontWithoutText
                    .substring(styleMatcher.start(1), styleMatcher.end(1));
                StyleSpan styleSpan = null;
                // Only the value bold, in any letter case, produces a span; other style values are
                // ignored.
                if (!TextUtils.isEmpty(styleString) && styleString.toLowerCase().equals("bold")) {
                    styleSpan = new StyleSpan(Typeface.BOLD);
                }
                if (styleSpan != null) {
                    final SpanRange r = new SpanRange();
                    r.span = styleSpan;
                    r.start = str.length();
                    r.end = r.start + text.length();
                    spanRanges.add(r);
                }
            }

            final Matcher hrefMatcher = hrefPattern.matcher(fontWithoutText);
            if (hrefMatcher.find() && hrefMatcher.groupCount() >= 1) {
                final String href = fontWithoutText.substring(hrefMatcher.start(1),
                                                              hrefMatcher.end(1));
                // href links are drawn without underline and open through the router with an
                // isPrivacy flag. The top activity is looked up when the link is clicked, not when
                // the text is built.
                final LinkSpan span = new LinkSpan(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final JsonBundle params = new JsonBundle();
                        params.put("isPrivacy", isPrivacy);
                        UrlRouter.getInstance().openWithParams(
                                ActivityLifecycleMonitor.getInstance().getTopActivity(), href, params);
                    }
                },
                                                   false, color);
                final SpanRange r = new SpanRange();
                r.span = span;
                r.start = str.length();
                r.end = r.start + text.length();
                spanRanges.add(r);
            }

            final Matcher underlineHrefMatcher = underlineHrefPattern.matcher(fontWithoutText);
            if (underlineHrefMatcher.find() && underlineHrefMatcher.groupCount() >= 1) {
                final String underlineHref = fontWithoutText
                    .substring(underlineHrefMatcher.start(1), underlineHrefMatcher.end(1));
                // underline-href links are underlined and open without extra parameters.
                final LinkSpan span = new LinkSpan(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UrlRouter.getInstance().open(
                                ActivityLifecycleMonitor.getInstance().getTopActivity(),
                                underlineHref);
                    }
                },
                                                   true, color);
                final SpanRange r = new SpanRange();
                r.span = span;
                r.start = str.length();
                r.end = r.start + text.length();
                spanRanges.add(r);
            }

            // Appended last so that the offsets recorded above point at this text.
            str.append(text);

        }

        /**
         * Appends html to str, gives each matched font element its spans, and adds the text
         * between font elements without styling.
         */
        static void appendText(final StringBuilder str, final ArrayList spanRanges,
                               final String html, final boolean isPrivacy) {
            if (html == null || html.length() == 0) {
                return;
            }
            int searchStart = 0;
            final Matcher fontMatcher = fontPattern.matcher(html);
            while (fontMatcher.find()) {
                final int fontSegHead = fontMatcher.start();
                final int fontSegFoot = fontMatcher.end();
                final String fontSeg = html.substring(fontSegHead, fontSegFoot);
                if (searchStart < fontSegHead) {
                    // Html.fromHtml(...).toString() drops tags and their styling and keeps only
                    // the text.
                    str.append(Html.fromHtml(html.substring(searchStart, fontSegHead)).toString());
                }
                if (fontMatcher.groupCount() >= 1) {
                    final int textHead = fontMatcher.start(1);
                    final int textFoot = fontMatcher.end(1);
                    // Group offsets are absolute in html, so the element's start is subtracted to
                    // make them relative to fontSeg. For "x<font color='red'>Hi</font>" the
                    // element starts at 1 and its text spans 19..21, which becomes 18..20.
                    appendSegment(str, spanRanges, fontSeg, textHead - fontSegHead, textFoot - fontSegHead,
                                  isPrivacy);
                }
                // The next plain run starts after the closing tag.
                searchStart = fontSegFoot;
            }
            if (searchStart != html.length()) {
                str.append(Html.fromHtml(html.substring(searchStart, html.length())).toString());
            }

        }

        /**
         * Images are handled first, then each stretch of text between them goes through
         * appendText, so the output keeps the input's order.
         */
        static Spanned parseWithSpans(final Context context, final String html,
                                      final boolean isPrivacy) {
            if (html == null || html.length() == 0) {
                return new SpannableString("");
            }
            final Matcher imgMatcher = imagePattern.matcher(html);
            int searchStart = 0;
            final StringBuilder str = new StringBuilder();
            final ArrayList spanRanges = new ArrayList();
            while (imgMatcher.find()) {
                final int imgSegStart = imgMatcher.start();
                final int imgSegEnd = imgMatcher.end();
                if (searchStart < imgSegStart) {
                    final String segment = html.substring(searchStart, imgSegStart);
                    appendText(str, spanRanges, segment, isPrivacy);
                }
                if (imgMatcher.groupCount() >= 1) {
                    final int attrStart = imgMatcher.start(1);
                    final int attrEnd = imgMatcher.end(1);
                    final String segment = html.substring(attrStart, attrEnd);
                    appendImage(context, str, spanRanges, segment);
                }
                searchStart = imgSegEnd;
            }
            // Handles the text after the last image, or the whole input when it has no image.
            if (searchStart != html.length()) {
                appendText(str, spanRanges, html.substring(searchStart, html.length()), isPrivacy);

            }
            // With no span recorded, the built string is dropped and the raw html is parsed by
            // Html.fromHtml, which keeps its standard tag handling.
            if (spanRanges.size() == 0) {
                return Html.fromHtml(html);
            }

            final Spannable spannedText = new SpannableString(str.toString());
            for (int i = 0, spanSize = spanRanges.size(); i < spanSize; i++) {
                final SpanRange spanRange = (SpanRange) spanRanges.get(i);
                spannedText.setSpan(spanRange.span, spanRange.start, spanRange.end,
                                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            return spannedText;

        }

        /**
         * Always passes isPrivacy true, so every href link built through setHtmlText carries
         * isPrivacy=true.
         */
        static Spanned parse(final Context context, final String html) {
            return parseWithSpans(context, html, true);
        }

        /**
         * One pending span, with its start offset and exclusive end offset in the output string.
         */
        static class SpanRange {

            int    start;
            int    end;
            Object span;

        }

    }

}
