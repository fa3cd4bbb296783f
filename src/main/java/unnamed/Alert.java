package unnamed;

/**
 * One price alert. Fields 0 to 15 are what the user set up, fields
 * 16 to 26 its evaluation state. An alert is never changed in place: copy makes the next state and
 * the store saves it.
 */
public final class Alert {
    public final String id;
    public final String symbol;
    /** A second symbol looked up when the snapshot has no quote under symbol. */
    public final String alternateSymbol;
    public final String tileId;
    public final String tileCode;
    public final String tileTitle;
    public final AlertKind kind;
    public final AlertDirection direction;
    /** The target price (PRICE_TARGET) or the percent move (PERCENT_CHANGE_WINDOW). */
    public final Double threshold;
    public final Integer windowMinutes;
    public final AlertMode mode;
    public final AlertSensitivity sensitivity;
    public final RearmMode rearm;
    /** How far (percent of the target) the price must move back before a REARM alert re-arms. */
    public final double rearmPercent;
    /** Cooldown after firing before a REARM alert may re-arm or fire again. */
    public final int rearmMinutes;
    public final boolean soundEnabled;
    public final boolean enabled;
    /** False after the alert fired, until the price moved back (REARM). */
    public final boolean armed;
    public final Double lastPrice;
    public final Double lastChangePercent;
    public final Double lastBasePrice;
    public final Double lastThresholdPercent;
    public final Long lastTriggeredAt;
    public final QuoteStatus freshness;
    public final Long lastEvaluatedAt;
    /** Raised by the store on every edit; a push for another revision is ignored. */
    public final long revision;
    /** Observations older than this (the time the alert was last enabled or edited) are ignored. */
    public final long activeFromMs;
    /** Whether a notification offers Pause: a ONCE alert already turns itself off when it fires. */
    public final boolean pausable;

    public Alert(String id, String symbol, String alternateSymbol, String tileId, String tileCode, String tileTitle,
            AlertKind kind, AlertDirection direction, Double threshold, Integer windowMinutes, AlertMode mode,
            AlertSensitivity sensitivity, RearmMode rearm, double rearmPercent, int rearmMinutes, boolean soundEnabled,
            boolean enabled, boolean armed, Double lastPrice, Double lastChangePercent, Double lastBasePrice,
            Double lastThresholdPercent, Long lastTriggeredAt, QuoteStatus freshness, Long lastEvaluatedAt,
            long revision, long activeFromMs) {
        this.id = id;
        this.symbol = symbol;
        this.alternateSymbol = alternateSymbol;
        this.tileId = tileId;
        this.tileCode = tileCode;
        this.tileTitle = tileTitle;
        this.kind = kind;
        this.direction = direction;
        this.threshold = threshold;
        this.windowMinutes = windowMinutes;
        this.mode = mode;
        this.sensitivity = sensitivity;
        this.rearm = rearm;
        this.rearmPercent = rearmPercent;
        this.rearmMinutes = rearmMinutes;
        this.soundEnabled = soundEnabled;
        this.enabled = enabled;
        this.armed = armed;
        this.lastPrice = lastPrice;
        this.lastChangePercent = lastChangePercent;
        this.lastBasePrice = lastBasePrice;
        this.lastThresholdPercent = lastThresholdPercent;
        this.lastTriggeredAt = lastTriggeredAt;
        this.freshness = freshness;
        this.lastEvaluatedAt = lastEvaluatedAt;
        this.revision = revision;
        this.activeFromMs = activeFromMs;
        this.pausable = rearm != RearmMode.ONCE;
    }

    /**
     * Copies the alert with new evaluation state (fields 16 to 26, in argument order). Bit n of mask
     * set means field n keeps the alert's value and the argument is ignored (Kotlin's copy$default
     * mask), so callers pass 0L for the two fields they never change.
     */
    public static Alert copy(Alert alert, boolean enabled, boolean armed, Double lastPrice, Double lastChangePercent,
            Double lastBasePrice, Double lastThresholdPercent, Long lastTriggeredAt, QuoteStatus freshness,
            Long lastEvaluatedAt, long revision, long activeFromMs, int mask) {
        return new Alert(alert.id, alert.symbol, alert.alternateSymbol, alert.tileId, alert.tileCode, alert.tileTitle,
                alert.kind, alert.direction, alert.threshold, alert.windowMinutes, alert.mode, alert.sensitivity,
                alert.rearm, alert.rearmPercent, alert.rearmMinutes, alert.soundEnabled,
                (mask & (1 << 16)) != 0 ? alert.enabled : enabled,
                (mask & (1 << 17)) != 0 ? alert.armed : armed,
                (mask & (1 << 18)) != 0 ? alert.lastPrice : lastPrice,
                (mask & (1 << 19)) != 0 ? alert.lastChangePercent : lastChangePercent,
                (mask & (1 << 20)) != 0 ? alert.lastBasePrice : lastBasePrice,
                (mask & (1 << 21)) != 0 ? alert.lastThresholdPercent : lastThresholdPercent,
                (mask & (1 << 22)) != 0 ? alert.lastTriggeredAt : lastTriggeredAt,
                (mask & (1 << 23)) != 0 ? alert.freshness : freshness,
                (mask & (1 << 24)) != 0 ? alert.lastEvaluatedAt : lastEvaluatedAt,
                (mask & (1 << 25)) != 0 ? alert.revision : revision,
                (mask & (1 << 26)) != 0 ? alert.activeFromMs : activeFromMs);
    }
}
