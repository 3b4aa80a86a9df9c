/*
 * Supplies a name, a display name and a short name string for an int index.
 */
package app.callback;

public interface NameProvider {

    String getName(int index);

    String getDisplayName(int index);

    String getShortName(int index);
}
