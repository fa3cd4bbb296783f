package unnamed;

/**
 * The result of evaluating one alert: the alert as it was
 * (alertRef), the alert with its new state (updatedAlert), whether it fired, and the values it was
 * judged on. shouldNotify is set when the result was stored and a notification is due.
 */
public final class AlertEvaluation {
    public final Alert alertRef;
    public final Alert updatedAlert;
    public final boolean triggered;
    public final double currentValue;
    public final Double changePercent;
    public final Double baseValue;
    public final Double thresholdPercent;
    public boolean shouldNotify;

    public AlertEvaluation(Alert alertRef, Alert updatedAlert, boolean triggered, double currentValue,
            Double changePercent, Double baseValue, Double thresholdPercent) {
        this.alertRef = alertRef;
        this.updatedAlert = updatedAlert;
        this.triggered = triggered;
        this.currentValue = currentValue;
        this.changePercent = changePercent;
        this.baseValue = baseValue;
        this.thresholdPercent = thresholdPercent;
    }
}
