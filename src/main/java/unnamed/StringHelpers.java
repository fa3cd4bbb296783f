package unnamed;

/** The text helpers of StringUtils under the name its callers use. */
public class StringHelpers extends StringUtils {
}
