package unnamed;

/**
 * The main screen's bottom tabs: GRID shows the rates grid, CONVERT the
 * converter and SOON the Market Pulse screen. The name is saved under "restore.screen".
 */
public enum Tab {
    GRID,
    CONVERT,
    SOON
}
