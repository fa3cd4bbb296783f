package unnamed;

/** The collection helpers of CollectionUtils under the name its callers use. */
public class SetUtils extends CollectionUtils {
}
