/*
 * Single callback contract for objects that can be dismissed on request.
 */
package app.dialog;

public interface Dismissable {
    void dismiss();
}
