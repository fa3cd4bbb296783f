package unnamed;

/**
 * STAND-IN for the App Check provider factory (Firebase App Check is not served here). The app
 * installs it on its FunctionsClient; it provides no attestation.
 */
public final class RemoteConfig {
}
