package unnamed;

/** Same as Errors (unreachable: an exhaustive when found no branch). */
public class Branches extends Errors {
}
