package unnamed;

import kotlin.NoWhenBranchMatchedException;

/**
 * The exceptions Kotlin code throws from an exhaustive when, from error() and from require().
 * Every method throws.
 */
public class Errors {

    protected Errors() {
    }

    /** An exhaustive when found no branch. */
    public static void noWhenBranch() {
        throw new NoWhenBranchMatchedException();
    }

    /** An exhaustive when found no branch. */
    public static void noWhenBranchMatched() {
        throw new NoWhenBranchMatchedException();
    }

    /** An exhaustive when found no branch. */
    public static void noBranchMatched() {
        throw new NoWhenBranchMatchedException();
    }

    /** An exhaustive when found no branch. */
    public static void unexpectedBranch() {
        throw new NoWhenBranchMatchedException();
    }

    /** An exhaustive when found no branch. */
    public static void unreachable() {
        throw new NoWhenBranchMatchedException();
    }

    /** An exhaustive when found no branch. */
    public static void fail() {
        throw new NoWhenBranchMatchedException();
    }

    /** Kotlin's error(message): IllegalStateException. */
    public static void fail(String message) {
        throw new IllegalStateException(message);
    }

    /** IllegalArgumentException with prefix + value + suffix. */
    public static void fail(Object value, String suffix, String prefix) {
        throw new IllegalArgumentException(prefix + value + suffix);
    }

    /** Kotlin's require(false) { message }: IllegalArgumentException. */
    public static void illegalArgument(String message) {
        throw new IllegalArgumentException(message);
    }

    /** Kotlin's error(message) / check(false) { message }: IllegalStateException. */
    public static void illegalState(String message) {
        throw new IllegalStateException(message);
    }

    /** An operation this build does not support: UnsupportedOperationException. */
    public static void unsupported() {
        throw new UnsupportedOperationException();
    }
}
