package unnamed;

/**
 * Why no IBAN could be built or parsed. The order matters: the screen picks its message
 * (sheba_error_*) by ordinal.
 */
public enum IbanError {
    /** No bank is selected. */
    BANK_REQUIRED,
    /** The account number has no digits. */
    ACCOUNT_REQUIRED,
    /** The account number has more than 18 digits. */
    ACCOUNT_TOO_LONG,
    /** The IBAN does not start with IR. */
    IR_PREFIX_REQUIRED,
    /** The IBAN is not 26 characters long. */
    INVALID_LENGTH,
    /** Something other than a digit follows IR. */
    DIGITS_REQUIRED,
    /** The part after the check digits is not bank code, account type and account. */
    INVALID_STRUCTURE
}
