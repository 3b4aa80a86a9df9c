package app.state;

/**
 * Base of the immutable UI state snapshots. Subclasses define equality by value.
 */
public abstract class BaseState {
    @Override
    public abstract boolean equals(Object obj);

    @Override
    public abstract int hashCode();
}
