/*
 * Single-method callback interface; implementers put their reaction in onConfirm.
 */
package app.confirm;

public interface ConfirmListener {
    public abstract void onConfirm();
}
