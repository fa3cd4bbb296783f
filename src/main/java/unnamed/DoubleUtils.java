package unnamed;

/** The number parsing of NumberParsing under the name its callers use. */
public class DoubleUtils extends NumberParsing {
}
