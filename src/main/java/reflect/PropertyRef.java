package reflect;

/** A reference to a class, as handed to ActivityHelper.getJavaObjectType. */
public final class PropertyRef {
    public final Class javaClass;

    public PropertyRef(Class javaClass) {
        this.javaClass = javaClass;
    }
}
