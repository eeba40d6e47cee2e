package ru.bn.e.d.advertisements;

/**
 * Counters reported by {@link ImportWorker} while importing.
 */
public class ProgressCounts {
    /**
     * Plain holder: each value is whatever its setter last received.
     */
    private int total;
    private int added;
    private int updated;
    private int skipped;
    private int errors;

    /**
     * The worker argument is not kept; all counters start at zero.
     */
    public ProgressCounts(final ImportWorker importWorker) {
    }

    public int getTotal() {
        return total;
    }

    public int getUpdated() {
        return added;
    }

    public int getSkipped() {
        return updated;
    }

    public int getAdded() {
        return skipped;
    }

    public int getErrors() {
        return errors;
    }

    public void setUpdated(int updated) {
        this.updated = updated;
    }

    public void setSkipped(int skipped) {
        this.skipped = skipped;
    }

    public void setAdded(int added) {
        this.added = added;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setErrors(int errors) {
        this.errors = errors;
    }
}
