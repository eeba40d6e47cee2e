/*
 * A mutable holder of five import counters. ImportWorker overwrites all five and fires the object
 * after each record, and they start at zero.
 */
package ru.bn.e.d.advertisements;

/**
 * Counters reported by {@link ImportWorker} while importing.
 */
public class ProgressCounts {
    private int total;
    private int outdated;
    private int erroneous;
    /**
     * deleted carries the number of qualified declarations held in seen. updated carries the
     * number of distinct changed-value keys written, not a count of update calls.
     */
    private int deleted;
    private int updated;

    public ProgressCounts(final ImportWorker importWorker) {
    }

    public int getTotal() {
        return total;
    }

    public int getOutdated() {
        return outdated;
    }

    public int getErroneous() {
        return erroneous;
    }

    public int getDeleted() {
        return deleted;
    }

    public int getUpdated() {
        return updated;
    }

    public void setErroneous(int erroneous) {
        this.erroneous = erroneous;
    }

    public void setDeleted(int deleted) {
        this.deleted = deleted;
    }

    public void setOutdated(int outdated) {
        this.outdated = outdated;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setUpdated(int updated) {
        this.updated = updated;
    }
}
