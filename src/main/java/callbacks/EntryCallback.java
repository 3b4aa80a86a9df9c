/*
 * Receives notice when a typed entry with an id and a name is added or changed.
 */
package callbacks;

public interface EntryCallback {
    void onEntryAdded(String type, String id, String name);

    void onEntryChanged(String type, String id, String name);
}
