package unnamed;

/**
 * A float property of a view (MaterialButtonProperty is one).
 */
public abstract class FloatValueProperty {

    public abstract float getProgressValue(ProgressHost progressHost);

    public abstract void setProgressValue(ProgressHost progressHost, float value);
}
