package unnamed;

/**
 * Names a component by its type; two qualifiers of the same type are equal.
 */
public final class ComponentQualifier {
    public final Class type;

    public ComponentQualifier(Class type) {
        this.type = type;
    }

    public static ComponentQualifier of(Class type) {
        return new ComponentQualifier(type);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ComponentQualifier && ((ComponentQualifier) o).type.equals(this.type);
    }

    @Override
    public int hashCode() {
        return this.type.hashCode();
    }

    @Override
    public String toString() {
        return this.type.getName();
    }
}
