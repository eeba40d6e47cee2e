package ru.bn.e.d.childfilter;

import javax.swing.JPanel;

import ru.bn.e.filter.Condition;
import ru.bn.e.filter.LayoutField;

/**
 * Панель выбора условий
 */
public abstract class ConditionPanel extends JPanel {
	/**
	 * Set once in the constructor. Subclasses return null from getCondition when nothing is
	 * chosen, and ConditionsScrollPane then skips them.
	 */
	private LayoutField config;
	
	/**
	 * Конструктор
	 * 
	 * @param config настройка поля
	 */
	public ConditionPanel(LayoutField config) {
		super();
		this.config = config;
	}
	
	/**
	 * Настройка поля
	 */
	protected final LayoutField getConfig() {
		return this.config;
	}
	
	/**
	 * Текущий фильтр
	 */
	public abstract Condition getCondition();
}
