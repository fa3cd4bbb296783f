package unnamed;

/** Checks (kotlin Intrinsics) under the name RateCardHolder and LibraryVersion use. */
public abstract class ValueChecks extends Checks {
}
