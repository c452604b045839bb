/*
 * Callback that receives a changed float value and whether the change is a commit.
 */
package display;

public interface ValueListener {
    void onValueChanged(float val, boolean isCommit);
}
