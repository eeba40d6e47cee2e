/*
 * Swing panel that shows announcements in an AdvertTable inside a scroll pane, with a row-count
 * label beneath it, and passes adding, removing, lookup and mouse handling on to that table. The
 * panel listens to the table's announcement model, so each model change rewrites the count label.
 * applyValueToMatching finds announcements whose listener collection holds a given pair and builds
 * an edited copy of each. It then hands the original-and-copy pair to updateFromEvent, which
 * applies it through the table's setFilter only while the original is still in the table.
 */
package ru.bn.e.d.view;

import java.awt.BorderLayout;
import java.awt.Point;
import java.awt.event.MouseListener;
import java.util.Collection;
import java.util.HashSet;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import ru.bn.e.b.index.Declaration;
import ru.bn.e.d.e.model.RequestTableModel2;
import ru.bn.e.d.model.Repository;
import ru.bn.announce.AdvertTable;
import ru.bn.phone.Pair;

public final class AdsTablePanel extends JPanel implements TableModelListener {
    private AdvertTable adsTable;
    private JLabel countLabel = new JLabel("");

    public AdsTablePanel(RequestTableModel2 model, Repository repository) {
        setLayout(new BorderLayout());

        adsTable = new AdvertTable(repository, model);
        // This registration keeps the label in step with the model; without it the label would
        // keep the count taken at construction.
        adsTable.getAnnouncementModel().addTableModelListener(this);

        add(new JScrollPane(adsTable), "Center");

        JPanel labelPanel = new JPanel();
        labelPanel.add(countLabel);

        add(labelPanel, "South");

        // Fills the label before any model change arrives.
        updateCountLabel();
    }

    public final void reload() {
        adsTable.deleteSelected();
    }

    public final Collection getSelectedAds() {
        return adsTable.getAllAnnouncements();
    }

    @Override
    public final void tableChanged(TableModelEvent event) {
        updateCountLabel();
    }

    private void updateCountLabel() {
        StringBuilder builder = new StringBuilder(15);
        builder.append("объявлений: ");
        // Example: with 3 rows in the model the label reads "объявлений: 3".
        builder.append(adsTable.getAnnouncementModel().getRowCount());

        countLabel.setText(builder.toString());
    }

    public final void clearTable() {
        adsTable.editSelected();
    }

    public final void addAdvertisement(Declaration advertisement) {
        adsTable.addAnnouncement(advertisement);
    }

    public final Collection getAdvertisements() {
        return adsTable.getSelectedAnnouncements();
    }

    public final void removeAdvertisement(Declaration advertisement) {
        adsTable.removeAnnouncement(advertisement);
    }

    public final void updateFromEvent(Pair updateEvent) {
        // The pair's first element is taken as the original announcement; if it is no longer in
        // the table, the update is dropped.
        if (adsTable.getAllAnnouncements().contains(updateEvent.getFirst())) {
            adsTable.setFilter(updateEvent);
        }
    }

    public final void applyValueToMatching(Pair updateEvent) {
        // The event's first element must be a Pair whose first element is a String, and its second
        // element must be a String; otherwise the casts below throw ClassCastException.
        Pair contents = (Pair) updateEvent.getFirst();
        Collection adverts = adsTable.getAllAnnouncements();

        // Matches are gathered in a separate set before any update is applied, and the HashSet
        // holds each matching announcement once.
        Collection affectedAdverts = new HashSet();

        for (Object advert : adverts) {
            Declaration announcement = (Declaration) advert;
            Collection listeners = announcement.getListeners();
            if (listeners.contains(contents)) {
                affectedAdverts.add(announcement);
            }
        }

        for (Object affectedAdvert : affectedAdverts) {
            Declaration declaration = (Declaration) affectedAdvert;

            Declaration original = declaration;
            // The copy is edited while the untouched original is kept, so updateFromEvent can
            // still find the original in the table.
            declaration = declaration.copy();
            declaration.removeListener(contents);

            String directValue = (String) contents.getFirst();
            String sourceValue = (String) updateEvent.getSecond();

            // The old pair is replaced by one with the same first value and the event's new second
            // value; e.g. ("price","10") with new value "12" becomes ("price","12").
            declaration.addListener(new Pair(directValue, sourceValue));

            Pair newPair = new Pair(original, declaration);
            updateFromEvent(newPair);
        }
    }

    @Override
    public final synchronized void addMouseListener(MouseListener listener) {
        // Listeners go to the inner table, not the panel, so event coordinates are the table's
        // own, which is what getAdAt expects.
        adsTable.addMouseListener(listener);
    }

    public final Declaration getAdAt(int xCoordinate, int yCoordinate) {
        Point point = new Point(xCoordinate, yCoordinate);
        // rowAtPoint returns -1 when the point is not on any row; that index is passed to
        // findAnnouncement unchanged.
        int index = adsTable.rowAtPoint(point);

        Declaration ad = adsTable.findAnnouncement(index);

        return ad;
    }
}
