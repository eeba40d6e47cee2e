/*
 * Shows the adverts a search worker finds, in a sortable table with a details panel below it in a
 * vertical split pane. Results arrive one at a time through propertyChange, which appends each
 * advert to the SelectionTableModel and refreshes the counter. Model column 0 holds a Boolean
 * check flag per row: selection(), the select, deselect and invert actions and confirmDelete all
 * read or write it, mapping view rows to model rows because a row sorter is installed. The
 * package's listener classes call back into the package-visible table and detailView fields and
 * the non-private methods here. The dialog also listens to the main frame's controller and drops
 * any changed advert from the table.
 */
package ru.bn.advert.ui;

import java.awt.GridLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import actions.LayoutHelper;
import actions.MainFrame;
import actions.PanelType;
import ru.bn.e.d.advertisements.BulkSaveWorker;
import ru.bn.e.d.advertisements.SearchWorker;
import ru.bn.e.d.g.a.progress.ProcessProgressDialog;
import ru.bn.e.d.g.a.progress.TaskDialog;
import ru.bn.e.d.model.ObjectChange;
import ru.bn.e.d.model.ObjectChangeListener;
import ru.bn.e.d.e.model.SelectionTableModel;
import ru.bn.e.d.view.AdvContentPanel;
import ru.bn.e.conversion.RubricCollection;
import ru.bn.e.b.index.Declaration;
import ru.bn.e.filter.LayoutField;
import ru.bn.d.popup.PopupMouseListener;
import ru.bn.d.query.Query;
import ru.bn.task.TaskWorker;

public final class SearchResultDialog extends BaseAdvertFrame implements PropertyChangeListener, Query, ObjectChangeListener {

	/// Model to listen to progress
	private SearchWorker searchModel;

	/// View components
	JTable table;

	/// View components
	private JLabel headerLabel;

	/// View components
	AdvContentPanel detailView = new AdvContentPanel();

	private JSplitPane splitPane;

	/// View components
	private JLabel counterLabel = new JLabel("Найдено объявлений: 0");

	/**
	 * Конструктор диалога, отображающего результат поиска
	 * объявлений по заданным условиям (model)
	 * 
	 * @param appModel
	 *            модель данных
	 * @param frame
	 *            главное окно приложения
	 * @param types
	 *            типы лейаутов, к которым относятся найденные объявления
	 *            (инициализируют колонки таблицы)
	 * @param header
	 *            заголовок окна
	 */
	public SearchResultDialog(SearchWorker appModel, MainFrame frame, List types, String header) {
		super(frame, "Результат поиска", PanelType.KV_SEARCH_RESULT);
		this.searchModel = appModel;
		// Progress events from the worker reach propertyChange only once this registration is
		// made; events fired before it are not seen.
		appModel.addPropertyChangeListener(this);
		setFrameTitle(header);

		// set view parameters
		getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.Y_AXIS));

		// add header
		headerLabel = new JLabel("<html> <h3> " + header + " </h3></html>");
		add(headerLabel);

		// add counter
		add(counterLabel);

		// add table
		JTable table = new JTable(new SelectionTableModel(types));
		this.table = table;
		table.setAutoCreateRowSorter(true);
		// Must run after this.table is assigned, because fitColumnWidths reads the column model
		// through the field.
		fitColumnWidths(types);
		// add listener for changing selected row
		table.getSelectionModel().addListSelectionListener(new RowSelectionListener(this));
		// set only one row selectable
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		// With auto-resize off, the preferred widths set by fitColumnWidths are kept and the
		// scroll pane scrolls horizontally instead of squeezing columns.
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		table.addKeyListener(new ResultKeyListener(this));

		JScrollPane tableScrollPane = new JScrollPane(table);
		// create panel and add table and add it to parrent
		JPanel tablePanel = new JPanel(new GridLayout());
		tablePanel.add(tableScrollPane);

		splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, tablePanel, detailView);
		add(splitPane);

		// Create pallette at the bottom
		Box p = Box.createVerticalBox();

		// add buttons
		Box buttonPanel = Box.createHorizontalBox();

		// "select all"
		final JButton selectAll = new JButton("Выделить все");
		selectAll.addActionListener(new SelectAllListener(SearchResultDialog.this));

		// The relative path is resolved against the process working directory, so the icon loads
		// only when the application starts from the folder that contains data.
		File imageFile = new File("data//images//icons//sel_all.png");
		String path = imageFile.getAbsolutePath();
		ImageIcon icon = new ImageIcon(path);
		selectAll.setIcon(icon);
		buttonPanel.add(selectAll);
		buttonPanel.add(Box.createHorizontalStrut(5));

		// "deselect all"
		final JButton selectNone = new JButton("Снять выделение");
		selectNone.addActionListener(new DeselectAllListener(SearchResultDialog.this));

		imageFile = new File("data//images//icons//unsel_all.png");
		path = imageFile.getAbsolutePath();
		icon = new ImageIcon(path);
		selectNone.setIcon(icon);

		buttonPanel.add(selectNone);
		buttonPanel.add(Box.createHorizontalStrut(5));

		// "Reverse checked"
		final JButton invertSelection = new JButton("Инвертировать выделение");
		invertSelection.addActionListener(new InvertSelectionListener(SearchResultDialog.this));

		imageFile = new File("data//images//icons//invert_all.png");
		path = imageFile.getAbsolutePath();
		icon = new ImageIcon(path);
		invertSelection.setIcon(icon);

		buttonPanel.add(invertSelection);

		buttonPanel.add(Box.createHorizontalStrut(8 * 3));
		buttonPanel.add(Box.createGlue());
		// add also print button
		MainFrame mainFrame = getContext();
		// The button takes its text and behavior from the action the main frame resolves under the
		// key print for this dialog.
		final Action action = (Action) mainFrame.resolve(this, null, null).get("print");
		JButton close = new JButton(action);
		buttonPanel.add(close);
		buttonPanel.setAlignmentX(JComponent.LEFT_ALIGNMENT);
		// Add to parrent
		p.add(buttonPanel);
		p.setAlignmentX(JComponent.LEFT_ALIGNMENT);
		p.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		// add to frame
		add(p);

		// The table has its own ResultKeyListener for Delete; this one covers Delete when the
		// frame, not the table, holds key focus.
		addKeyListener(new DeleteKeyListener(this));

		// Lay out the window.
		pack();
		// From here on, every object change the controller reports goes to onObjectChange.
		getContext().getController().addObjectListener(this);
	}

	@Override
	public final void refresh() {
		// Refreshing this dialog asks to delete the checked adverts.
		confirmDelete();
	}

	/**
	 * Collects the checked adverts once and uses the same collection for both the count in the
	 * prompt and the delete job, so three checked rows show "(3)" and three adverts are passed to
	 * BulkSaveWorker.
	 */
	final void confirmDelete() {
		// ask before deleting the checked adverts
		Collection selection = selection();
		int result = JOptionPane.showConfirmDialog(
				this,
				"Вы действительно хотите удалить выделенные объявления ("
						+ selection.size()
						+ ")?\r\n"
						+ "Если вы удалите их, восстановить их будет нельзя!\r\n",
				"Внимание!", JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);
		// 0 is JOptionPane.OK_OPTION; Cancel or closing the prompt returns another value and
		// nothing is deleted.
		if (result == 0) {
			BulkSaveWorker process = new BulkSaveWorker(selection.iterator(), getContext().getController());
			// The progress dialog starts the job itself and closes when it finishes.
			TaskDialog d = new ProcessProgressDialog(process);
			d.enableAutoStart();
			d.markCloseOnDone();
			d.setTitle("Удаление объявлений");
			LayoutHelper.centerWindow(d);
			d.setVisible(true);
		}
	}

	/**
	 * Columns can be dragged, so model column 0 is located in view coordinates first. getValueAt
	 * and setValueAt take view rows and the table maps them through the sorter, so no row
	 * conversion is needed in this loop or in deselectAll and selectAll.
	 */
	protected final void invertSelection() {
		int rowCount = table.getRowCount();
		int columnIndex = table.convertColumnIndexToView(0);

		for (int row = 0; row < rowCount; row++) {
			Boolean bValue = (Boolean) table.getValueAt(row, columnIndex);
			table.setValueAt(!bValue, row, columnIndex);
		}
		table.repaint();
	}

	protected final void deselectAll() {
		int rowCount = table.getRowCount();
		int columnIndex = table.convertColumnIndexToView(0);

		for (int row = 0; row < rowCount; row++) {
			table.setValueAt(false, row, columnIndex);
		}
		table.repaint();
	}

	protected final void selectAll() {
		int rowCount = table.getRowCount();
		int columnIndex = table.convertColumnIndexToView(0);

		for (int row = 0; row < rowCount; row++) {
			table.setValueAt(true, row, columnIndex);
		}
		table.repaint();
	}

	/**
	 * Caps the check column at one pixel, then gives each layout field with a non-null, non-zero
	 * order number the next column from 1 onward in list order. For fields with order numbers 3, 0
	 * and 5, the first sets column 1's width, the second is skipped, and the third sets column
	 * 2's.
	 */
	private void fitColumnWidths(List types) {
		TableColumnModel columnModel = table.getColumnModel();

		// first column is "checked" column, so skip it
		TableColumn firstColumn = (TableColumn) columnModel.getColumn(0);
		firstColumn.setMaxWidth(1);

		Iterator iter = types.iterator();
		Integer colNumber = 1;
		while (iter.hasNext()) {
			LayoutField layoutColDef = (LayoutField) iter.next();
			if (layoutColDef.getOrderNum() == null || layoutColDef.getOrderNum().equals(0)) {
				continue;
			}
			TableColumn column = columnModel.getColumn(colNumber++);

			Integer width = layoutColDef.getColumnWidth();
			column.setPreferredWidth(width);
		}
	}

	/**
	 * Returns every row's advert, checked or not, wrapped the same way selection() wraps its
	 * result.
	 */
	@Override
	public final RubricCollection adverts() {
		Collection allAdverts = new LinkedList();
		for (int row = 0; row < table.getModel().getRowCount(); row++) {
			// sorter support
			int viewRow = table.convertRowIndexToModel(row);
			Declaration advert = getTableModel().getItem(viewRow);
			allAdverts.add(advert);
		}
		return new RubricCollection(1, allAdverts);
	}

	/**
	 * Works in two passes: first the view rows whose check flag is true, then each is converted to
	 * its model index to fetch the advert. For example, if sorting puts model row 4 at view row 0
	 * and it is checked, the list holds 0, which becomes 4, and getItem(4) is added. Results
	 * follow view order.
	 */
	@Override
	public final RubricCollection selection() {
		List selectedRowNums = new LinkedList();

		// test row enable property, save selected into list
		for (int row = 0; row < table.getRowCount(); row++) {
			// get selection
			int columnIndex = table.convertColumnIndexToView(0);
			Boolean bValue = (Boolean) table.getValueAt(row, columnIndex);
			if (bValue.booleanValue()) {
				selectedRowNums.add(row);
			}
		}
		// convert
		int[] array = new int[selectedRowNums.size()];
		int i = 0;
		for (Iterator iter = selectedRowNums.iterator(); iter.hasNext();) {
			Integer element = (Integer) iter.next();
			array[i++] = element;
		}

		RubricCollection selectedAdverts = new RubricCollection(1);
		// convert selected view rows to model rows
		for (int index = 0; index < array.length; index++) {
			int rowNum = array[index];
			// Get the real index of the selected row
			rowNum = table.convertRowIndexToModel(rowNum);
			Declaration advert = getTableModel().getItem(rowNum);
			selectedAdverts.addItem(advert);
		}
		return selectedAdverts;
	}

	private void updateCountLabel() {
		// 27 is only the builder's starting capacity; it grows for longer text.
		StringBuilder result = new StringBuilder(27);
		result.append("Найдено объявлений: ");
		// Counts view rows, so it equals the number of adverts shown.
		result.append(table.getRowCount());
		counterLabel.setText(result.toString());
	}

	final SelectionTableModel getTableModel() {
		// The cast holds because the constructor installs a SelectionTableModel, and the
		// auto-created row sorter leaves the model in place.
		return (SelectionTableModel) table.getModel();
	}

	/**
	 * получить разделитель таблицы-результата поиска и панели просмотра объекта
	 */
	public final JSplitPane getSplitPane() {
		return splitPane;
	}

	/**
	 * Receive object progressChange event If event is progress for current
	 * instance, process them
	 * 
	 * @param evt
	 *            Event arguments list
	 */
	@Override
	public final void propertyChange(PropertyChangeEvent evt) {
		Object source = evt.getSource();
		// Only this dialog's own worker is handled, and only its product-progress property, whose
		// new value is one found advert; each such event adds exactly one row.
		if (source.equals(searchModel)) {
			final String propName = evt.getPropertyName();
			if (propName.equals(TaskWorker.progressProductProperty)) {
				Declaration advert = (Declaration) evt.getNewValue();
				getTableModel().addItem(advert);
				updateCountLabel();
			}
		}
	}

	@Override
	public final Collection itemsAt(int fromRow, int toRow) {
		Collection result = new LinkedList();
		RubricCollection allAdverts = selection();
		Iterator iter = allAdverts.iterator();
		while (iter.hasNext()) {
			Declaration obj = (Declaration) iter.next();
			result.add(obj);
		}
		return result;
	}

	/**
	 * подключить к таблице слушатель мыши для контекстного меню
	 */
	@Override
	public final void installPopupMenu() {
		// Each call adds another mouse listener, so calling it twice attaches two popup listeners.
		table.addMouseListener(new PopupMouseListener(this));
	}

	/**
	 * Содержание объявления изменилось - удалить из списка найденных
	 */
	@Override
	public final void onObjectChange(ObjectChange event) {
		Declaration advert = event.getNewObject();
		// Changes that carry no new object are ignored; otherwise removal of the matching row is
		// left to SelectionTableModel.removeItem, and the counter is recomputed afterwards.
		if (advert == null) {
			return;
		}

		SelectionTableModel model = (SelectionTableModel) table.getModel();
		model.removeItem(advert);
		updateCountLabel();
	}

	/**
	 * для реализации интерфейса
	 */
	@Override
	public final Collection getItems() {
		// Same result as selection(): the checked adverts only.
		return selection();
	}
}
