/*
 * Lets the user set a from/to date range, shown as read-only text fields, and turns it into a
 * DateRangeFilter on the configured field. Buttons built with this panel handle choosing the start
 * and end dates. The reset button goes through PickerRefreshListener. setDateText renders either
 * date, or "любая" when it is unset. getCondition returns null until at least one end is set.
 */
package ru.bn.e.d.childfilter;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.text.DateFormatter;

import bn.ra.report.FluentGridConstraints;
import ru.bn.search.query.filter.field.DateRangeFilter;
import ru.bn.e.filter.Condition;
import ru.bn.e.filter.ConditionImpl;
import ru.bn.e.filter.LayoutField;

/**
 * «Панель выбора диапазона дат»,
 * Панель с двумя полями для ввода дат интервала
 */
public final class DateRangePanel extends ConditionPanel {
	/**
	 * One formatter shared by all panels; it renders dates as dd.MM.yyyy.
	 */
	private static final DateFormatter DATE_FORMATTER = new DateFormatter(
			new SimpleDateFormat("dd.MM.yyyy"));

	/**
	 * These fields are package-visible, so other classes in this package can change them. The
	 * Calendar fields start as null, meaning no bound.
	 */
	JTextField fromField;
	JTextField toField;
	Calendar fromDate;
	Calendar toDate;
	private JButton resetButton;

	/**
	 * @param config разметка поля
	 */
	public DateRangePanel(LayoutField config) {
		super(config);

		setLayout(new GridBagLayout());

		add(new JLabel("oт"),new FluentGridConstraints(0, 0));
		

		// The text fields are not editable, so the dates change only through code such as the
		// buttons' actions or reset.
		fromField = new JTextField(10);
		fromField.setEditable(false);
		setFieldWidth(fromField, 100);
		// fromDate is still null here, so the field starts out showing "любая".
		setDateText(fromField, fromDate);
		add(fromField, new FluentGridConstraints(1, 0));

		add(new JButton(new SetStartDateAction(this)),
				new FluentGridConstraints(2, 0));

		// This spacer is added without constraints, so GridBagLayout places it with default
		// constraints.
		add(Box.createRigidArea(new Dimension(5, 0)));

		add(new JLabel("до"), new FluentGridConstraints(0, 1));

		toField = new JTextField(10);
		toField.setEditable(false);
		setDateText(toField, toDate);
		setFieldWidth(toField, 100);
		add(toField, new FluentGridConstraints(1, 1));

		add(new JButton(new SetEndDateAction(this)),
				new FluentGridConstraints(2, 1));

    // Placed below in row 2, spanning all three columns of the from/to rows.
    this.resetButton = new JButton("Сброс");
    this.resetButton.addActionListener(new PickerRefreshListener(this));
		
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 2;
		c.gridwidth = 3;
		add(this.resetButton, c);
	}

	/**
	 * Сбрасывает значение фильтра
	 */
	protected final void reset() {
		// Each date is cleared together with its text, so the display matches what getCondition
		// sees. After a reset, getCondition returns null.
		this.fromDate = null;
		DateRangePanel.setDateText(this.fromField, this.fromDate);
		
		this.toDate = null;
		DateRangePanel.setDateText(this.toField, this.toDate);
	}
	
	/**
	 * Если <code>calendar</code>=<code>null</code>, сбрасывает значение фильтра
	 * 
	 * @param field поле ввода даты
	 * @param calendar дата
	 */
	static void setDateText(JTextField field, Calendar calendar) {
		// A null calendar shows "любая". A formatting failure falls back to the same text.
		if (calendar == null) {
			field.setText("любая");
			return;
		}

		try {
			Date date = calendar.getTime();
			field.setText(DATE_FORMATTER.valueToString(date));
		} catch (ParseException e) {
			field.setText("любая");
		}
	}

	/**
	 * Both the minimum and maximum size are set to the preferred height and 100 pixels wide, so
	 * the layout keeps the field at that width.
	 */
	private static void setFieldWidth(JTextField dateField, int width) {
		Dimension size = dateField.getPreferredSize();
		size.width = 100;
		dateField.setMinimumSize(size);
		dateField.setMaximumSize(size);
	}

	@Override
	public Condition getCondition() {
		// With neither end set there is no filter. With one end set, the other is passed to
		// DateRangeFilter as null.
		if (this.fromDate == null && this.toDate == null)
			return null;

		Date prevDate = null;
		Date postDate = null;

		if (this.fromDate != null)
			prevDate = this.fromDate.getTime();
		
		if (this.toDate != null)
			postDate = this.toDate.getTime();

		Condition p = new ConditionImpl(new DateRangeFilter(prevDate, postDate, getConfig().getFieldName()));
    return p;
	}
}
