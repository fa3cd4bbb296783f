package unnamed;

/** Outcomes that are either a value or a Failure. */
public final class Results {
    private Results() {
    }

    public static Throwable exceptionOrNull(Object outcome) {
        return outcome instanceof Failure ? ((Failure) outcome).exception : null;
    }
}
