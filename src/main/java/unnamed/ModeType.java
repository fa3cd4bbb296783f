package unnamed;

/**
 * The converter's tool mode: the universal currency converter, the
 * Sheba/IBAN tool, and the FX pair converter. The name is saved under "converter.last_mode.v1".
 */
public enum ModeType {
    UNIVERSAL,
    SHEBA,
    FX
}
