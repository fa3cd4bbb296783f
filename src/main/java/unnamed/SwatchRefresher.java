package unnamed;

/**
 * Receives the preview theme of the widget appearance dialog each time a control changes it.
 */
public interface SwatchRefresher extends ResultCollector {
}
