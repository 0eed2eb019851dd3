package com.scrat.app.richtext;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.Spanned;
import android.text.style.BulletSpan;
import android.text.style.QuoteSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.text.HtmlCompat;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Replacement widget (stubs/): an EditText that formats its selection and reads and writes HTML.
 * Format codes: 1 bold, 2 italic, 3 underline, 4 strikethrough, 5 bullet, 6 quote. Bullet and
 * quote cover whole lines.
 */
public class RichEditText extends AppCompatEditText {
    public RichEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Without the line break that the closing paragraph leaves, which toHtml would write back. */
    public void fromHtml(String html) {
        Spanned text = HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_COMPACT);
        int end = text.length();
        setText(end > 0 && text.charAt(end - 1) == '\n' ? text.subSequence(0, end - 1) : text);
    }

    /** The text as HTML, with its characters as they are rather than as numeric entities. */
    public String toHtml() {
        String html = HtmlCompat.toHtml(getText(), HtmlCompat.TO_HTML_PARAGRAPH_LINES_INDIVIDUAL);
        Matcher entity = Pattern.compile("&#(\\d+);").matcher(html);
        StringBuffer text = new StringBuffer();
        while (entity.find()) {
            entity.appendReplacement(text, Matcher.quoteReplacement(new String(Character.toChars(Integer.parseInt(entity.group(1))))));
        }
        return entity.appendTail(text).toString();
    }

    public void bold(boolean valid) {
        format(1, valid);
    }

    public void italic(boolean valid) {
        format(2, valid);
    }

    public void underline(boolean valid) {
        format(3, valid);
    }

    public void strikethrough(boolean valid) {
        format(4, valid);
    }

    public void bullet(boolean valid) {
        format(5, valid);
    }

    public void quote(boolean valid) {
        format(6, valid);
    }

    /** Whether a span of that format covers the selection. */
    public boolean contains(int format) {
        int[] range = range(format);
        for (Object span : getText().getSpans(range[0], range[1], Object.class)) {
            // Only a single span reaching over the whole range counts here, so adjacent spans that
            // cover the selection together give false, unlike the library, which checks the
            // selection character by character.
            if (is(span, format) && getText().getSpanStart(span) <= range[0] && getText().getSpanEnd(span) >= range[1]) {
                return true;
            }
        }
        return false;
    }

    private void format(int format, boolean valid) {
        Editable text = getText();
        int[] range = range(format);
        if (valid) {
            text.setSpan(span(format), range[0], range[1], Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            return;
        }
        // Turning a format off here removes each matching span that touches the range whole,
        // including its parts outside the selection, unlike the library, which puts those outer
        // parts back as spans of their own.
        for (Object span : text.getSpans(range[0], range[1], Object.class)) {
            if (is(span, format)) {
                text.removeSpan(span);
            }
        }
    }

    /** The selection, widened to whole lines for bullet and quote. */
    private int[] range(int format) {
        String text = getText().toString();
        int start = Math.max(0, getSelectionStart()), end = Math.max(start, getSelectionEnd());
        if (format >= 5) {
            start = text.lastIndexOf('\n', start - 1) + 1;
            int lineEnd = text.indexOf('\n', end);
            end = lineEnd < 0 ? text.length() : lineEnd;
        }
        return new int[]{start, end};
    }

    private static Object span(int format) {
        switch (format) {
            case 1: return new StyleSpan(Typeface.BOLD);
            case 2: return new StyleSpan(Typeface.ITALIC);
            case 3: return new UnderlineSpan();
            case 4: return new StrikethroughSpan();
            case 5: return new BulletSpan();
            default: return new QuoteSpan();
        }
    }

    private static boolean is(Object span, int format) {
        switch (format) {
            case 1: return span instanceof StyleSpan && ((StyleSpan) span).getStyle() == Typeface.BOLD;
            case 2: return span instanceof StyleSpan && ((StyleSpan) span).getStyle() == Typeface.ITALIC;
            case 3: return span instanceof UnderlineSpan;
            case 4: return span instanceof StrikethroughSpan;
            case 5: return span instanceof BulletSpan;
            default: return span instanceof QuoteSpan;
        }
    }
}
