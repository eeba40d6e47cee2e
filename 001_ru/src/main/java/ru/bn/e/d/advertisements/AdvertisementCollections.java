package ru.bn.e.d.advertisements;

import java.util.Collection;

/**
 * Результат загрузки объявлений (ImportWorker): обновленные, устаревшие, некорректные и
 * удаленные по уведомлению объявления.
 */
public final class AdvertisementCollections {
    private Collection updated;
    private Collection outdated;
    private Collection erroneous;
    private Collection deleted;

    /**
     * The number of saved adverts is not kept: the results dialog shows only the four lists.
     */
    public AdvertisementCollections(int saved, Collection updated, Collection outdated, Collection erroneous, Collection deleted) {
        this.updated = updated;
        this.outdated = outdated;
        this.erroneous = erroneous;
        this.deleted = deleted;
    }

    // некорректные
    public final Collection getErroneous() {
        return erroneous;
    }

    // обновления
    public final Collection getUpdated() {
        return updated;
    }

    // удаленные по уведомлению
    public final Collection getDeleted() {
        return deleted;
    }

    // устаревшие
    public final Collection getOutdated() {
        return outdated;
    }
}
