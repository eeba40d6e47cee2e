/*
 * Shows declarations in a sortable table with a count label. On a double-click or Enter, the
 * selected one opens either for editing or for read-only checking. A saved edit has its returned
 * pairs linked to the stored item and loses its original row, while a failed save shows a warning
 * and keeps the row. The count label is refreshed on every change of the table model.
 */
package ru.bn.e.d.view;

import java.awt.GridLayout;
import java.util.Collection;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import ru.bn.e.b.index.AddResult;
import ru.bn.e.b.index.AddStatus;
import ru.bn.e.b.index.Declaration;
import ru.bn.e.b.index.Rubric;
import ru.bn.e.d.g.announcements.AnnouncementDialog;
import ru.bn.e.d.model.Repository;
import ru.bn.e.d.e.model.RequestTableModel;
import ru.bn.phone.Pair;

public final class AnnouncementPanel
	extends JPanel
	implements TableModelListener
{
	private JTable table;
	private JLabel countLabel = new JLabel("");
	private Repository manager;
	/**
	 * When false, rows open through verify and nothing is saved.
	 */
	private boolean editable;
	/**
	 * Privilege level passed unchanged to both dialogs.
	 */
	private int mode;


	public AnnouncementPanel( Repository repository, boolean modifiable, String title, int priveledge)
	{
		manager = repository;
		editable = modifiable;
		mode = priveledge;

		RequestTableModel tableModel = new RequestTableModel();
		table = new JTable(tableModel);
		// The listener is registered before any row is added, so every model change, including the
		// first addItem, updates the count label.
		table.getModel().addTableModelListener(this);
		// With sorting on, view indices differ from model indices, which openSelectedRow converts.
		table.setAutoCreateRowSorter(true);
		table.addMouseListener( new DoubleClickListener(AnnouncementPanel.this));
		table.addKeyListener( new EnterKeyListener(AnnouncementPanel.this));

		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		if (title!=null)
			setBorder(BorderFactory.createTitledBorder(title));

		JPanel panel = new JPanel(new GridLayout());
		panel.add(new JScrollPane(table));
		add(panel);

		add(countLabel);
	}


	protected final void openSelectedRow()
	{
		// Does nothing when no row is selected.
		if (table.getSelectedRow() != -1)
		{
			int r = table.getSelectedRow();
			int row = table.convertRowIndexToModel(r);

			Declaration object = tableModel().getRequest(row);
			if (editable)
			{
				Pair result;
				// The dialog returns a Pair. Its first element is the edited declaration, null
				// meaning nothing to save, and its second is the collection of pairs to link.
				result = AnnouncementDialog.edit(
									manager.getSource(),
									object,
									null,
									null,
								   	mode,
									manager,
									null);

				Declaration advert = (Declaration) result.getFirst();
				boolean added = false;
				if ((advert != null) && editable)
				{
					AddResult info = manager.insertObject( advert );
					if ( info.getStatus().equals(AddStatus.FAILED) )
					{
						String message = "Не удалось сохранить объявление.\r\n" +
								"Возможно в нем присутствуют ошибки\r\n";
						JOptionPane.showMessageDialog( AnnouncementPanel.this,
							message,
							"Внимание!",
							JOptionPane.WARNING_MESSAGE);
					}
					else
					{
						// The pairs are linked to the stored item from the save result, not to the
						// object shown in the dialog.
						manager.addPairs( info.getItem(), (Collection) result.getSecond());
						added = true;
					}
				}
				// The original row is removed only after a successful save, so a failed save keeps
				// it for another try.
				if (added)
					tableModel().removeRequest(object);
			}
			else
			{
				// On the read-only path, the declaration's own rubric is passed to the verify
				// dialog.
				Rubric rubric = object.getRepository();
				AnnouncementDialog.verify( manager.getSource(), object, rubric, mode, manager, null);
			}
		}
	}


	private RequestTableModel tableModel()
	{
		return (RequestTableModel) table.getModel();
	}


	public final void addItem( Declaration o)
	{
		tableModel().addRequest(o);
	}


	public final Collection getItems()
	{
		return tableModel().getRequests();
	}


	@Override
	public final void tableChanged(TableModelEvent tableModelEvent)
	{
		StringBuilder countText = new StringBuilder(15);

		countText.append("объявлений: ");
		// The model's row count ignores the sorter, so the label shows every row held.
		countText.append( table.getModel().getRowCount());
		countLabel.setText(countText.toString());
	}
}
