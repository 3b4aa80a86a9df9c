/*
 * Supplies a label, a hint and a description string, each looked up by int index.
 */
package app.callback;

public interface LabelProvider {

    String getLabel(int index);

    String getHint(int index);

    String getDescription(int index);
}
