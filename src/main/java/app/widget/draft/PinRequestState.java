/*
 * Lists three pin-request states: INITIAL_HOST, RECONFIGURE and PRE_PIN.
 */
package app.widget.draft;

public enum PinRequestState {
    INITIAL_HOST,
    RECONFIGURE,
    PRE_PIN
}
