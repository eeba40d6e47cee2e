package ru.bn.advert.ui;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import app.gui.Settings;
import actions.MainFrame;
import actions.PanelType;
import ru.bn.access.RubricRepository;
import ru.bn.e.d.childfilter.ConditionsScrollPane;
import ru.bn.e.d.model.Repository;
import ru.bn.e.conversion.RubricCollection;
import ru.bn.e.conversion.RubricsBrowseSettings;
import ru.bn.e.b.index.Rubric;
import ru.bn.e.filter.LayoutFieldLoader;

/**
 * Это диалоговое окно используется для поиска объявлений по заданным условиям в базе данных.
 */
public final class DatabaseSearchDialog extends BaseAdvertFrame implements ItemListener {

	/**
	 * Тип лейаута, использованый по умолчанию
	 */
	private static PanelType defaultType = PanelType.DEFAULT;

	/**
	 * Комбинированный выпадающий список, содержащий список рубрик для быстрого поиска их в базе
	 */
	JComboBox limitCombo;

	/**
	 * Список типов операции вс недвижимостью
	 */
	JComboBox dealTypeCombo;

	/**
	 * Выпадающий список - типы недвижимости
	 */
	JComboBox propertyTypeCombo;

	/**
	 * Панель поиска, содержащая в себе условия поиска, и занимающая значительную часть пространства диалога. Фиксированных размеров не имеет - обрамляется прокруткой.
	 */
	ConditionsScrollPane conditionsPanel;

	/**
	 * Кнопка "искать"
	 */
	private JButton searchButton;

	/**
	 * Основная панель, на которую помещается все остальное
	 */
	private JPanel contentPanel;

	/**
	 * Сервис для получения данных для формирования списков
	 */
	private RubricsBrowseSettings dataService;

	/**
	 * хранилище данных главного окна
	 */
	public final Repository getCriteria() {
		return getContext().getController();
	}

	/**
	 * Стандартный набор данных для диалогового окна представляет все рубрики, имеющиеся в базе, поэтому реализация этой функции всегда возвращает пустой набор
	 * 
	 * @return всегда возвращает пустой набор
	 */
	@Override
	public final RubricCollection adverts() {
		return new RubricCollection(1);
	}

	/**
	 * Returns null while the deal list has no selection, as after each reload of its model.
	 */
	public final String getDealType() {
		return (String) dealTypeCombo.getSelectedItem();
	}

	public final String getPropertyType() {
		return (String) propertyTypeCombo.getSelectedItem();
	}

	/**
	 * Конструктор диалогового окна быстрого поиска объявлений по базе по заданным условиям
	 * 
	 * @param context
	 *            Главное окно
	 * @param repository
	 *            Сервис для получения данных для формирования списков
	 */
	public DatabaseSearchDialog(final MainFrame context, RubricsBrowseSettings repository) {
		super(context, "Поиск по базе КВ", defaultType);
		dataService = repository;
		Settings s = context.getSettings();
		// The last used property type and operation are restored at the end of the constructor.
		final String propertyType = s.getLastKVRealtyType();
		final String operationType = s.getLastKVRealtyOperation();

		// initialize default lists types
		RubricRepository.getInstance(getContext().getSession());

		JPanel mainContainer = new JPanel(new BorderLayout());
		// first line : types and deals
		JPanel q = new JPanel();
		q.setBorder(new TitledBorder("Выберите тип недвижимости и тип сделки с ней"));
		q.setLayout(new GridBagLayout());
		GridBagConstraints gridBagConstraints = new GridBagConstraints();

		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.LINE_START;
		// All three columns get weight 0.33, so they share spare width equally.
		gridBagConstraints.weightx = 0.33;
		gridBagConstraints.insets.bottom = 5;
		q.add(new JLabel("Выберите тип недвижимости"), gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.insets.left = 7;
		gridBagConstraints.insets.bottom = 5;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.LINE_START;
		gridBagConstraints.weightx = 0.33;
		q.add(new JLabel("Выберите тип сделки"), gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.insets.left = 7;
		gridBagConstraints.insets.bottom = 5;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.LINE_START;
		gridBagConstraints.weightx = 0.33;
		q.add(new JLabel("Ограничиться рубрикой"), gridBagConstraints);

		// init
		limitCombo = new JComboBox();
		// assume valid data provided
		dealTypeCombo = new JComboBox();
		// The property list is filled once. The deal list starts empty, and its model is replaced
		// on each property type change.
		propertyTypeCombo = new JComboBox(dataService.getTypeNames().toArray());

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.LINE_START;
		gridBagConstraints.weightx = 0.33;
		JComboBox k = propertyTypeCombo;

		q.add(k, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.insets.left = 7;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.LINE_START;
		gridBagConstraints.weightx = 0.33;
		q.add(dealTypeCombo, gridBagConstraints);

		// limits to rubrics list
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.insets.left = 7;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.LINE_START;
		gridBagConstraints.weightx = 0.33;
		q.add(limitCombo, gridBagConstraints);

		// add to container (contentPanel)
		mainContainer.add(q, BorderLayout.NORTH);

		// Built while the deal list is still empty, so the deal type passed is null. Later
		// selection changes rebuild this panel through rebuildConditionsPanel.
		conditionsPanel = buildConditionsPanel();
		mainContainer.add(conditionsPanel, BorderLayout.CENTER);
		// add buttons
		JPanel buttonPanel = new JPanel();

		// create search button
		searchButton = new JButton("Поиск");
		searchButton.addActionListener(new SearchActionListener(this));
		buttonPanel.add(searchButton);

		// create reset button
		final JButton resetButton = new JButton("Сброс");
		resetButton.addActionListener(new ResetListener(this));
		buttonPanel.add(resetButton);

		mainContainer.add(buttonPanel, BorderLayout.SOUTH);
		contentPanel = mainContainer;
		this.add(contentPanel);

		// register listener
		dealTypeCombo.addItemListener(this);
		propertyTypeCombo.addItemListener(this);

		// set default button
		getRootPane().setDefaultButton(searchButton);

		// restore choises from prev.
		propertyTypeCombo.setSelectedItem(propertyType);
		// Also covers a restored type that is already selected, where no item event fires; a null
		// type leaves the deal list unchanged.
		reloadDealTypes(propertyType);
		// ListComboModel ignores items not in its list, so an operation not offered for this type
		// leaves the deal type null.
		dealTypeCombo.setSelectedItem(operationType);

		pack();
	}

	private ConditionsScrollPane buildConditionsPanel() {
		final List types;
		LayoutFieldLoader lf = LayoutFieldLoader.getInstance(getContext().getSession());
		types = lf.findFields(getPropertyType(), getDealType());
		ConditionsScrollPane result;
		// Show sheet for current type
		result = new ConditionsScrollPane(types);

		return result;
	}

	/**
	 * Обработка смен выбора списке полей
	 * 
	 * @param evt
	 */
	@Override
	public final void itemStateChanged(ItemEvent evt) {
		Object source = evt.getSource();
		int sc = evt.getStateChange();

		// A selection change fires DESELECTED for the old item and SELECTED for the new one;
		// handling only SELECTED avoids doing the work twice.
		if (sc != ItemEvent.SELECTED) {
			return;
		}

		if (source == propertyTypeCombo) {
			// Deal types are reloaded before the rubric model is built, because RubricComboModel
			// reads getDealType; the fresh model has no selection yet, so that is null.
			reloadDealTypes((String) evt.getItem());
			limitCombo.setModel(new RubricComboModel(this, getPropertyType(), getDealType(), dataService));
		} else if (source == dealTypeCombo) {
			// recreate rubrics list
			limitCombo.setModel(new RubricComboModel(this, getPropertyType(), getDealType(), dataService));
		}

		// reload fields collection to show on the screen
		rebuildConditionsPanel();
	}

	private void reloadDealTypes(String type) {
		if (type != null) {
			dealTypeCombo.setModel(new ListComboModel(this, type, dataService));
		}
	}

	/**
	 * Переконструировать панель результатов поиска с учетом новых условий поиска
	 */
	final void rebuildConditionsPanel() {
		// The old panel is removed before a new one is built from the current types. validate()
		// re-lays out the window after the swap.
		contentPanel.remove(conditionsPanel);
		conditionsPanel = buildConditionsPanel();
		contentPanel.add(conditionsPanel, BorderLayout.CENTER);
		validate();
	}

	/**
	 * для реализации интерфейса
	 */
	@Override
	public final RubricCollection selection() {
		return new RubricCollection(1);
	}

	/**
	 * Всегда возвращает пустой набор
	 */
	@Override
	public final Collection itemsAt(int beginIndex, int endIndex) {
		return new HashSet();
	}

	@Override
	public final void installPopupMenu() {
		// nothing to clear
	}

	/**
	 * для реализации интерфейса
	 */
	@Override
	public final Collection getItems() {
		return selection();
	}

	/**
	 * Выбранная рубрика, а если она не выбрана - все рубрики выбранных типа недвижимости и типа сделки
	 */
	final Collection getSelectedRubrics() {
		Collection result = new LinkedList();
		// Assumes the rubric list holds Rubric items. With no selection, the result falls back to
		// all rubrics of the current property and deal types.
		Rubric selected = (Rubric) limitCombo.getSelectedItem();
		if (selected != null) {
			result.add(selected);
		} else {
			result.addAll(getContext().getCurrentIssue().findItems(getPropertyType(), getDealType()));
		}
		return result;
	}
}
