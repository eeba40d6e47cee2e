/*
 * Displays a ConversionResult as a two-column table of fields and details. Each column is sized to
 * its longest cell text, and the scroll viewport takes the table's preferred size so the whole
 * table first shows without scrolling.
 */
package ru.bn.e.d.view;

import java.awt.GridLayout;
import java.util.Enumeration;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import ru.bn.e.conversion.ConversionResult;

public final class FieldTablePanel
	extends JPanel
{
	/**
	 * Multiplier that turns a text length in characters into a preferred column width in pixels.
	 */
	private static final Integer columnWidthFactor = 5;


	public FieldTablePanel(ConversionResult result)
	{
		setLayout(new GridLayout());

		String[] columnNames = new String[]{"Поле", "Детали"};
		DefaultTableModel tableModel = new DefaultTableModel( result.toArray(), columnNames);

		JTable table = new JTable(tableModel);
		// Resizing one column shifts width only to its neighbour, so the computed total width is
		// kept.
		table.setAutoResizeMode(JTable.AUTO_RESIZE_NEXT_COLUMN);
		fitColumnWidths(table);

		JScrollPane tablePane = new JScrollPane(table);
		tablePane.getViewport().setPreferredSize(table.getPreferredSize());

		add(tablePane);
	}


	private void fitColumnWidths(JTable table)
	{
		TableColumnModel model = table.getColumnModel();
		for (Enumeration columns = model.getColumns(); columns.hasMoreElements();)
        {
            TableColumn column = (TableColumn)columns.nextElement();
            int columnWidth = maxFieldWidth(table.getModel(), column);
            // Width is (length + 10) * 5. A longest cell of 22 characters gives 160, and a column
            // with only short or no rows gives (10 + 10) * 5 = 100.
            column.setPreferredWidth((columnWidth + 10) * columnWidthFactor);
        }
	}


	// longest text length in the column, but not less than 10
	private int maxFieldWidth( TableModel model, TableColumn column)
	{
		Integer size = 10;
		Object tmpValue;
		String tmpString;
		// Each cell's toString length is compared, so the widest row of the column decides the
		// result.
		for (Integer i = 0; i < model.getRowCount(); i++)
		{
			tmpValue = model.getValueAt( i, column.getModelIndex() );
			tmpString = tmpValue.toString();
			if (size.compareTo(tmpString.length()) < 0)
			{
				size = tmpString.length();
			}
		}
		return size;
	}
};
