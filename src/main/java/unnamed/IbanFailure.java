/*
 * Carries the IbanError that stopped an IBAN from being built or parsed; two failures are equal,
 * and hash alike, exactly when their reasons are the same enum constant.
 */
package unnamed;

/** Input that gives no IBAN, with the reason. */
public final class IbanFailure extends IbanResult {

    public final IbanError reason;

    public IbanFailure(IbanError reason) {
        this.reason = reason;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof IbanFailure && reason == ((IbanFailure) other).reason;
    }

    @Override
    public int hashCode() {
        return reason.hashCode();
    }

    @Override
    public String toString() {
        return "IbanFailure(reason=" + reason + ")";
    }
}
