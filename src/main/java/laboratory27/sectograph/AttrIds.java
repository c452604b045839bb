package laboratory27.sectograph;

public abstract class AttrIds {
    public static final int[] ATTR_IDS = {
            16842961,
            2130969322,
            2130969675,
            2130969676
    };
}
