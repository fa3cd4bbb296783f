package unnamed;

/** The shared inline executor. */
public final class InlineExecutors {
    public static final InlineExecutor DIRECT = new InlineExecutor();

    private InlineExecutors() {
    }
}
