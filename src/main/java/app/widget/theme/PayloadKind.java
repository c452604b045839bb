/*
 * Enumerates two payload kinds: STORED_REFERENCE and DETACHED_PAYLOAD.
 */
package app.widget.theme;

public enum PayloadKind {
    STORED_REFERENCE,
    DETACHED_PAYLOAD
}
