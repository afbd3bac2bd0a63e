package app.databinding;

import org.xmlpull.v1.XmlPullParser;

/**
 * String building helpers for messages and file names.
 */
public final class StringFormatter {

    public static StringBuilder builder(String start) {
        return new StringBuilder(start);
    }

    public static String concat(String start, Object value) {
        return start + value;
    }

    public static String concat(String first, String second, String third) {
        return first + second + third;
    }

    public static String appendSuffix(String name, String suffix) {
        return name + suffix;
    }

    /** The parser's position followed by the message, as XML inflation errors are worded. */
    public static String positionMessage(XmlPullParser parser, StringBuilder sb, String message) {
        // sb is appended to and left holding the whole message, so pass a fresh builder.
        return sb.append(parser.getPositionDescription()).append(message).toString();
    }
}
