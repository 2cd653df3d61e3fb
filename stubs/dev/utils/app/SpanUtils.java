// Stand-in for the unserved DevUtils library: only the members this app calls.
package dev.utils.app;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.widget.TextView;

/**
 * Builds styled text segment by segment. Each style setter applies to the text appended just
 * before it; {@link #create()} puts the result into the TextView given to {@link #with(TextView)}.
 */
public final class SpanUtils {

    private final TextView textView;
    private final SpannableStringBuilder builder = new SpannableStringBuilder();

    private CharSequence segment;
    private boolean underline;
    private boolean bold;
    private Integer foregroundColor;
    private ClickableSpan clickSpan;
    private boolean hasClickSpan;

    private SpanUtils(TextView textView) {
        this.textView = textView;
    }

    public static SpanUtils with(TextView textView) {
        return new SpanUtils(textView);
    }

    public SpanUtils append(CharSequence text) {
        applySegment();
        segment = text != null ? text : "";
        return this;
    }

    public SpanUtils setUnderline() {
        underline = true;
        return this;
    }

    public SpanUtils setBold() {
        bold = true;
        return this;
    }

    public SpanUtils setForegroundColor(int color) {
        foregroundColor = color;
        return this;
    }

    public SpanUtils setClickSpan(ClickableSpan clickSpan) {
        this.clickSpan = clickSpan;
        return this;
    }

    /** Finishes the text; sets it (clickable if a click span was used) on the TextView and returns it. */
    public SpannableStringBuilder create() {
        applySegment();
        if (textView != null) {
            if (hasClickSpan) {
                textView.setMovementMethod(LinkMovementMethod.getInstance());
                textView.setHighlightColor(Color.TRANSPARENT);
            }
            textView.setText(builder);
        }
        return builder;
    }

    private void applySegment() {
        if (segment == null) return;
        int start = builder.length();
        builder.append(segment);
        int end = builder.length();
        int flags = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE;
        if (foregroundColor != null) builder.setSpan(new ForegroundColorSpan(foregroundColor), start, end, flags);
        if (bold) builder.setSpan(new StyleSpan(Typeface.BOLD), start, end, flags);
        if (underline) builder.setSpan(new UnderlineSpan(), start, end, flags);
        if (clickSpan != null) {
            builder.setSpan(clickSpan, start, end, flags);
            hasClickSpan = true;
        }
        segment = null;
        underline = false;
        bold = false;
        foregroundColor = null;
        clickSpan = null;
    }
}
