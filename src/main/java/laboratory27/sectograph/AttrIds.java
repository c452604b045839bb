/*
 * Holds a fixed attribute id array: one raw numeric id, then three app-defined attribute
 * resources.
 */
package laboratory27.sectograph;

import prox.lab.calclock.R;

public abstract class AttrIds {
    public static final int[] ATTR_IDS = {
            16842961,
            R.attr.showCheckIcon,
            R.attr.itemColor,
            R.attr.itemIcon
    };
}
