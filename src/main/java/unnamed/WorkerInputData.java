package unnamed;

import java.util.HashMap;
import java.util.Map;

/** The key-value map CommonHelpers' work-data serializer (a copy of androidx.work.Data's) writes and reads. */
public final class WorkerInputData {
    public static final WorkerInputData EMPTY = new WorkerInputData(new HashMap());
    public final HashMap values;

    public WorkerInputData(Map values) {
        this.values = new HashMap(values);
    }
}
