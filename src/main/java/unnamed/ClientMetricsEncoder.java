/*
 * Offers one shared encoder instance; loading the class builds a field descriptor named
 * clientMetrics, and encode throws NullPointerException for a null value and ClassCastException
 * for any other.
 */
package unnamed;

public final class ClientMetricsEncoder implements com.google.firebase.encoders.ObjectEncoder {
    public static final ClientMetricsEncoder INSTANCE = new ClientMetricsEncoder();

    static {
        com.google.firebase.encoders.FieldDescriptor.of("clientMetrics");
    }

    @Override // com.google.firebase.encoders.ObjectEncoder
    public final void encode(Object value, Object context) {
        value.getClass();
        throw new ClassCastException();
    }
}
