package unnamed;

/** A built or parsed IBAN; details.valid tells whether its check digits are right. */
public final class IbanSuccess extends IbanResult {

    public final IbanInfo details;

    public IbanSuccess(IbanInfo details) {
        this.details = details;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof IbanSuccess && details.equals(((IbanSuccess) other).details);
    }

    @Override
    public int hashCode() {
        return details.hashCode();
    }

    @Override
    public String toString() {
        return "IbanSuccess(details=" + details + ")";
    }
}
