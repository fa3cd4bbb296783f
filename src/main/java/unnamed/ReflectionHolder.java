package unnamed;

import kotlin.jvm.internal.ClassReference;
import kotlin.jvm.internal.ReflectionFactory;

public abstract class ReflectionHolder {
    
    /**
     * Holds the full reflection implementation when it can be loaded, and the base factory
     * otherwise.
     */
    public static final ReflectionFactory factory;
    
    static {
        ReflectionFactory impl;
        try {
            // Loaded by name, so the class is optional at runtime. The listed failures fall back
            // to the base factory.
            impl = (ReflectionFactory)Class.forName("kotlin.reflect.jvm.internal.ReflectionFactoryImpl").newInstance();
        }
        catch (InstantiationException | IllegalAccessException | ClassNotFoundException | ClassCastException ex) {
            impl = null;
        }
        ReflectionFactory resolved = impl;
        if (impl == null) {
            resolved = new ReflectionFactory();
        }
        factory = resolved;
    }
    
    /**
     * A new reference is created on every call; nothing is cached.
     */
    public static ClassReference createKotlinClass(final Class clazz) { return new ClassReference(clazz); }
}
