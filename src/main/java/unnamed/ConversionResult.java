package unnamed;

/** What CurrencyConverter.convert gives: Converted, NoAmount or RateUnavailable. */
public abstract class ConversionResult {

    ConversionResult() {
    }
}
