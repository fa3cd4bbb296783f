package unnamed;

/** Same checks as Checks (throwUninitialized for lateinit properties). */
public abstract class LateinitChecks extends Checks {
}
