/*
 * Callback with three outcomes: a string result, a cancel, and a dismiss.
 */
package ultils;

public interface ResultListener {
    void onResult(String result);
    void onCancel();
    void onDismiss();
}
