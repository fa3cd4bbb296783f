package unnamed;

/** Reads and writes a progress value on a target and holds an enabled state. */
public interface ProgressController {
    float getProgressValue(ProgressTarget progressTarget);

    void setProgressValue(ProgressTarget progressTarget, float value);

    boolean isEnabledState();

    void setEnabledState(boolean enabled);
}
