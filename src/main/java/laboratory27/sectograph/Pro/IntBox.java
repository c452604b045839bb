/*
 * Wraps a single int that is set in the constructor; this class gives no way to read it back.
 */
package laboratory27.sectograph.Pro;

class IntBox {
    private int value;

    public IntBox(int value) {
        this.value = value;
    }
}
