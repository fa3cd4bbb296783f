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
        final ReflectionFactory factory2 = null;
        ReflectionFactory factory3;
        try {
            // Loaded by name, so the class is optional at runtime. The listed failures fall back
            // to the base factory.
            factory3 = (ReflectionFactory)Class.forName("kotlin.reflect.jvm.internal.ReflectionFactoryImpl").newInstance();
        }
        catch (InstantiationException | IllegalAccessException | ClassNotFoundException | ClassCastException ex) {
            factory3 = factory2;
        }
        ReflectionFactory factory4 = factory3;
        if (factory3 == null) {
            factory4 = new ReflectionFactory();
        }
        factory = factory4;
    }
    
    /**
     * A new reference is created on every call; nothing is cached.
     */
    public static ClassReference createKotlinClass(final Class clazz) { return new ClassReference(clazz); }
}
