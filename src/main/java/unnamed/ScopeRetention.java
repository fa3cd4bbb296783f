package unnamed;

/**
 * Declaration order fixes each constant's ordinal().
 */
public enum ScopeRetention { KEEP,
    DROP_HIDDEN_SCOPE,
    DROP_ALL_SCOPES 
}
