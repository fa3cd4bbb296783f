/*
 * Steps an underdamped spring in closed form: given a current value and velocity, it returns where
 * the spring is after a time step, writing into one reused state object.
 */
package unnamed;

/**
 * A damped spring (stiffness 1500, damping ratio 0.5) pulling towards finalPosition.
 */
public final class SpringModel {
    public double finalPosition;
    public double stiffness = 1500.0;
    public double dampingRatio = 0.5;
    /** Below these the spring counts as settled. */
    public double velocityThreshold = 0.75 * 62.5;
    public double valueThreshold = 0.75 / 16.0;
    private final MotionState state = new MotionState();

    /** Steps the spring from value/velocity by deltaMillis; the returned state is reused. */
    public MotionState updateValues(double value, double velocity, long deltaMillis) {
        double naturalFreq = Math.sqrt(this.stiffness);
        // The closed form assumes dampingRatio below 1; with the defaults the damped frequency is
        // sqrt(1500) times sqrt(0.75), about 33.5 rad/s.
        double dampedFreq = naturalFreq * Math.sqrt(1.0 - this.dampingRatio * this.dampingRatio);
        double t = deltaMillis / 1000.0;
        double displacement0 = value - this.finalPosition;
        double cosCoeff = displacement0;
        // This coefficient makes the derivative at t = 0 equal the incoming velocity.
        double sinCoeff = (this.dampingRatio * naturalFreq * displacement0 + velocity) / dampedFreq;
        double decay = Math.pow(Math.E, -this.dampingRatio * naturalFreq * t);
        double displacement = decay * (cosCoeff * Math.cos(dampedFreq * t) + sinCoeff * Math.sin(dampedFreq * t));
        double newVelocity = displacement * -naturalFreq * this.dampingRatio
                + decay * (-dampedFreq * cosCoeff * Math.sin(dampedFreq * t) + dampedFreq * sinCoeff * Math.cos(dampedFreq * t));
        // The same object is returned on every call, so callers must read it before stepping
        // again.
        this.state.value = (float) (displacement + this.finalPosition);
        this.state.velocity = (float) newVelocity;
        return this.state;
    }
}
