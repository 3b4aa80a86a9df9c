package app.util;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import org.xml.sax.Attributes;
import org.xml.sax.XMLReader;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Tag handler for Html.fromHtml that styles the app's &lt;fonts size='N' color='#RRGGBB'&gt;
 * tag: the enclosed text gets that size (in dp) and colour. Other unknown tags are left alone.
 */
public class ActivityImageGetter implements Html.TagHandler {
    public static final String TAG_FONTS = "fonts";

    private final Context context;
    private final Deque<Open> open = new ArrayDeque<>();

    private static final class Open {
        final int start;
        final String size;
        final String color;

        Open(int start, String size, String color) {
            this.start = start;
            this.size = size;
            this.color = color;
        }
    }

    public ActivityImageGetter(Context context) {
        this.context = context;
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        if (!TAG_FONTS.equalsIgnoreCase(tag)) {
            return;
        }
        if (opening) {
            Attributes atts = attributesOf(xmlReader);
            open.push(new Open(output.length(),
                    atts == null ? null : atts.getValue("size"),
                    atts == null ? null : atts.getValue("color")));
            return;
        }
        if (open.isEmpty()) {
            return;
        }
        Open o = open.pop();
        int end = output.length();
        if (o.size != null) {
            output.setSpan(new AbsoluteSizeSpan(Integer.parseInt(o.size.trim()), true), o.start, end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (o.color != null) {
            output.setSpan(new ForegroundColorSpan(Color.parseColor(o.color.trim())), o.start, end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * Html hands a tag handler no attributes; they are read from the parser's current element.
     */
    private static Attributes attributesOf(XMLReader reader) {
        try {
            Field field = reader.getClass().getDeclaredField("theNewElement");
            field.setAccessible(true);
            Object element = field.get(reader);
            if (element == null) {
                return null;
            }
            Method atts = element.getClass().getDeclaredMethod("atts");
            atts.setAccessible(true);
            return (Attributes) atts.invoke(element);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
