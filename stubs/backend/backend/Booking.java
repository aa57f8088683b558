// Stands for a booking row of the app's own backend: what the app sent when it booked, and what the ride became.
package backend;

import java.util.LinkedHashMap;
import java.util.Map;

public final class Booking {
    public final int jobId;
    public final Account owner;
    /** The booking's fields by the JSON names the app sends and reads (job_status, job_pickup_address, ...). */
    public final Map<String, Object> data = new LinkedHashMap<>();

    Booking(int jobId, Account owner) {
        this.jobId = jobId;
        this.owner = owner;
        data.put("job_id", jobId);
    }
}
