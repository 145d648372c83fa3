/*
 * Static helpers that build strings by concatenation or StringBuilder appends, plus one linear
 * mapping; none keep state.
 */
package app.util;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.crashlytics.Logger;

import org.xmlpull.v1.XmlPullParser;

public class StringHelper {

    /**
     * Maps value linearly: value 5, start 2, scale 3, offset 1 gives (5 - 2) * 3 + 1 = 10.
     */
    public static float lerp(float value, float start, float scale, float offset) {
        return (value - start) * scale + offset;
    }

    /**
     * Appends the view's toString form, not any displayed text, and returns the builder's whole
     * contents, including anything it held before.
     */
    public static String appendViewText(RecyclerView view, StringBuilder builder) {
        builder.append(view);
        return builder.toString();
    }

    public static String concatWithInt(String base, int value) {
        return base + value;
    }

    public static String concatWithFragment(String prefix, Fragment fragment, String suffix) {
        return prefix + fragment + suffix;
    }

    public static String concatTwo(String a, String b) {
        return a + b;
    }

    public static String concatThree(String a, String b, String c) {
        return a + b + c;
    }

    public static String appendBoth(StringBuilder builder, String prefix, String suffix) {
        builder.append(prefix);
        builder.append(suffix);
        return builder.toString();
    }

    /**
     * Appends the parser's current position description, then the suffix, and returns everything
     * in the builder.
     */
    public static String appendParserPosition(XmlPullParser parser, StringBuilder builder, String suffix) {
        builder.append(parser.getPositionDescription());
        builder.append(suffix);
        return builder.toString();
    }

    public static StringBuilder startBuilder(String text) {
        return new StringBuilder().append(text);
    }

    /**
     * Joins the two strings and hands the result to the Logger's log method.
     */
    public static void sendConcatenated(String a, String b, Logger callback) {
        callback.log(a + b);
    }
}
