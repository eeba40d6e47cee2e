/*
 * A sortable table of announcement rows backed by a RequestTableModel2. KeyHandler sends Delete to
 * deleteSelected and Enter to editSelected, and ClickHandler sends a double left click to
 * editSelected. The row sorter can reorder the display, so every lookup converts view indices to
 * model indices before reading rows. Deletion gives the selected rows to a BulkSaveWorker that
 * runs inside a progress dialog. Editing opens AnnouncementDialog and writes the result back
 * through the Repository kept in store.
 */
package ru.bn.announce;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;

import javax.swing.JOptionPane;
import javax.swing.table.TableModel;

import actions.LayoutHelper;
import ru.bn.access.AccessDatabase;
import ru.bn.e.b.index.AddResult;
import ru.bn.e.b.index.AddStatus;
import ru.bn.e.b.index.Declaration;
import ru.bn.e.d.advertisements.BulkSaveWorker;
import ru.bn.e.d.g.announcements.AnnouncementDialog;
import ru.bn.e.d.g.a.progress.ProcessProgressDialog;
import ru.bn.e.d.g.a.progress.TaskDialog;
import ru.bn.e.d.model.Repository;
import ru.bn.e.d.e.model.RequestTableModel2;
import ru.bn.e.d.view.PopupTable;
import ru.bn.phone.Pair;

public final class AdvertTable extends PopupTable
{
  /**
   * Repository shared by deletion and editing; it also supplies the database source that the edit
   * dialog receives.
   */
  private Repository store;

  public AdvertTable(Repository m, RequestTableModel2 model)
  {
    super(model);
    this.store = m;
    // Users can sort by column, so displayed row order can differ from model order.
    this.setAutoCreateRowSorter(true);
    this.addKeyListener(new KeyHandler(this));
    // The byte argument only selects ClickHandler's package constructor; its value is never read.
    this.addMouseListener(new ClickHandler(this, (byte) 0));
    // 4 is JTable.AUTO_RESIZE_ALL_COLUMNS, which spreads width changes over all columns.
    this.setAutoResizeMode(4);
  }

  public final void deleteSelected()
  {
    // The selection is gathered before the dialog, and its size appears in the confirmation text.
    Collection collection = this.getSelectedAnnouncements();
    int answer = JOptionPane.showConfirmDialog(this, "Вы действительно хотите удалить выделенные объявления (" + collection.size() + ")?\r\nЕсли вы удалите их, восстановить их будет нельзя!\r\n", "Внимание!", JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);
    // Cancel or closing the dialog leaves the data untouched.
    if (answer == JOptionPane.OK_OPTION)
    {
      Iterator iterator = collection.iterator();
      AdvertTable table = this;
      BulkSaveWorker worker = new BulkSaveWorker(iterator, this.store);
      TaskDialog dialog = new ProcessProgressDialog(worker);
      TaskDialog dialog2 = dialog;
      // Auto-start and close-on-done are set before setVisible, so the task starts with the dialog
      // and the dialog closes itself when the task finishes.
      dialog.enableAutoStart();
      dialog2.markCloseOnDone();
      dialog2.setTitle("Удаление объявлений");
      LayoutHelper.centerWindow(dialog2);
      dialog.setVisible(true);
    }

  }

  /**
   * Returns model rows in the order of the selected view rows; an empty selection gives an empty
   * list.
   */
  public final Collection getSelectedAnnouncements()
  {
    int[] selectedRows = this.getSelectedRows();
    Collection collection = new LinkedList();

    for (int i = 0; i < selectedRows.length; ++i)
    {
      int row = this.convertRowIndexToModel(selectedRows[i]);
      collection.add(((RequestTableModel2) super.getModel()).getRow(row));
    }

    return collection;
  }

  public final Collection getAllAnnouncements()
  {
    LinkedList list = new LinkedList();

    // Rows are read through the view-to-model conversion, so the list follows the current sort
    // order.
    for (int i = 0; i < this.getAnnouncementModel().getRowCount(); ++i)
    {
      int row = this.convertRowIndexToModel(i);
      list.add(this.getAnnouncementModel().getRow(row));
    }

    return list;
  }

  public final void editSelected()
  {
    // Does nothing when no row is selected; getSelectedRow gives the first selected row.
    if (this.getSelectedRow() != -1)
    {
      Declaration declaration = this.findAnnouncement(this.getSelectedRow());
      AdvertTable table = this;
      AdvertTable table2 = this;
      AccessDatabase source = this.store.getSource();
      // The returned pair holds the edited declaration (null means nothing to save) first, and the
      // collection handed to addPairs second.
      Pair pair = AnnouncementDialog.edit(source, declaration, null, null, declaration.getSectionId(), this.store, null);
      AdvertTable table3 = this;
      Declaration declaration2 = (Declaration) pair.getFirst();
      if (declaration2 != null)
      {
        AdvertTable table4 = table3;
        AdvertTable table5 = table4;
        // A FAILED status means the repository rejected the replacement; the message suggests a
        // duplicate announcement.
        AddResult result = table4.store.replaceObject(declaration, declaration2);
        AdvertTable table6 = table4;
        if (!result.getStatus().equals(AddStatus.FAILED))
        {
          AdvertTable table7 = table4;
          // Removal comes before addPairs, so the new collection is not wiped by the removal call.
          table3.store.removeAllPairs(declaration2);
          AdvertTable table8 = table4;
          table3.store.addPairs(declaration2, (Collection) pair.getSecond());
        }
        else
        {
          JOptionPane.showMessageDialog(table3, "Не удалось изменить объявление.\r\nВозможно такое объявление уже есть.\r\nВ этом случае удалите его, \r\nили удалите данное объявление", "Внимание!", JOptionPane.WARNING_MESSAGE);
        }
      }

    }
  }

  /**
   * Takes a model index; any RuntimeException, such as an index out of range, yields null.
   */
  private Declaration loadAnnouncement(int selectedRow)
  {
    try
    {
      AdvertTable table = this;
      Declaration declaration = ((RequestTableModel2) super.getModel()).getRow(selectedRow);
      return declaration;
    }
    catch (RuntimeException e)
    {
      return null;
    }
  }

  /**
   * Takes a view index; a failed conversion or lookup returns null, so callers must expect null.
   */
  public final Declaration findAnnouncement(int rowIndex)
  {
    try
    {
      int row = this.convertRowIndexToModel(rowIndex);
      return this.loadAnnouncement(row);
    } catch (RuntimeException e)
    {
      return null;
    }
  }

  public final RequestTableModel2 getAnnouncementModel()
  {
    return (RequestTableModel2) super.getModel();
  }

  public final void addAnnouncement(Declaration declaration)
  {
    this.getAnnouncementModel().addRow(declaration);
  }

  public final void removeAnnouncement(Declaration declaration)
  {
    AdvertTable table = this;
    ((RequestTableModel2) super.getModel()).removeRow(declaration);
  }

  /**
   * The pair goes straight to the model's replaceRow.
   */
  public final void setFilter(Pair filterPair)
  {
    this.getAnnouncementModel().replaceRow(filterPair);
  }

  @Override
  public final TableModel getModel()
  {
    AdvertTable table = this;
    return (RequestTableModel2) super.getModel();
  }
}
