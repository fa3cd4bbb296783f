package unnamed;

/** A Play services API client built by a client builder (CommonHelpers.createClient). */
public interface ServiceClient {
}
