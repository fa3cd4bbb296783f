package unnamed;

/**
 * An error answer from a backend API.
 */
public class ServiceException extends Exception {
    public ServiceException(String message) {
        super(message);
    }
}
