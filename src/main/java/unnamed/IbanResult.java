package unnamed;

/** The outcome of building or parsing an IBAN: an IbanSuccess or an IbanFailure. */
public abstract class IbanResult {

    IbanResult() {
    }
}
