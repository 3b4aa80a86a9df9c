/*
 * Formats a class's simple name and field-value pairs into one bracketed string.
 */
package app.pelbelix;

public final class ToStringBuilder {
    // Builds "SimpleName[name1=value1, name2=value2]" from ';'-separated field names.
    public static String format(Object[] values, Class type, String fieldNames) {
        String[] names;
        // This check is needed because "".split(";") returns one empty name, which would print a
        // stray "=value".
        if (fieldNames.length() == 0) {
            names = new String[0];
        } else {
            names = fieldNames.split(";");
        }

        StringBuilder builder = new StringBuilder();
        builder.append(type.getSimpleName());
        builder.append("[");

        for (int i = 0; i < names.length; ++i) {
            builder.append(names[i]);
            builder.append("=");
            // values needs at least one entry per name. For example, "a;b" with {1, 2} gives
            // "Point[a=1, b=2]".
            builder.append(values[i]);
            if (i != names.length - 1) {
                builder.append(", ");
            }
        }

        builder.append("]");
        return builder.toString();
    }
}
