package unnamed;

/**
 * Declaration order fixes each constant's ordinal().
 */
public enum SigningMode { DEFAULT,
    SIGNED,
    FIXED; 
}
