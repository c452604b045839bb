package enums;

/** Ordinal of an enum constant, -1 for none. */
public final class EnumOrdinals {

    public static int ordinalOf(Enum value) {
        return value == null ? -1 : value.ordinal();
    }

    public static int ordinal(Enum value) {
        return ordinalOf(value);
    }
}
