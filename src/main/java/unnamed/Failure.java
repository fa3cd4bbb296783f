package unnamed;

/** A failed outcome (kotlin Result's failure): the exception a block threw. */
public final class Failure {
    public final Throwable exception;

    public Failure(Throwable exception) {
        this.exception = exception;
    }

    @Override
    public final String toString() {
        return "Failure(" + exception + ")";
    }
}
