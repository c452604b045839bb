package encoding;

/** An ObjectEncoder for encoding a Java Object. */
public interface ObjectValueEncoder extends ObjectEncoder {
}
