package unnamed;

/** The amount text is empty or not a number. */
public final class NoAmount extends ConversionResult {

    public static final NoAmount INSTANCE = new NoAmount();

    private NoAmount() {
    }

    @Override
    public String toString() {
        return "NoAmount";
    }
}
