package unnamed;

/**
 * Plans (schedules) upload work; get() hands back the planner instance to use.
 */
public interface TaskPlanner {
    Object get();
}
