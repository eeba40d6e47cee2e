package ru.bn.announce.field;

import javax.swing.JCheckBox;
import javax.swing.JComponent;

/**<p>Класс для отображения в GUI флажка.</p>
 *
 * <p><b>Особенности использования и ситуации, требующие особого внимания:</b></p>
 * <ul>
 *  <li>установка отображаемого значения выполняется вызовом метода
 *  		<i>setSelected</i> с преобразованием фактического типа значения
 *  		к типу <i>Boolean</i></li>
 * </ul>
 *
 *
 */
public class CheckBoxField extends FieldPanel
{
	/**<p>заполняет компонент <i>JCheckBox</i></p>
	 *
	 * @param _value
	 */
	public CheckBoxField(Object _value)
	{
		// _value must be a Boolean. Null fails on unboxing, and any other type fails the cast.
		checkBox.setSelected((Boolean)_value);
		// checkBox is created in its declaration, so it already exists when the constructor body
		// runs.
		add(checkBox);
	}

	// ------------------------------------------------------


	/**<p>заполняет компонент <i>JCheckBox</i> в снятом состоянии</p>
	 *
	 */
	public CheckBoxField()
	{
		checkBox.setSelected(false);
		add(checkBox);
	}

	// ==============================================================================================

	/**<p>обновляет значение, содержащееся в чекбоксе</p>
	 *
	 * @param _value - новое значение; приводится к типу <i>Boolean</i>
	 * 	без проверки
	 *
	 */
	@Override
	public final void setValue(Object _value)
	{
		checkBox.setSelected((Boolean)_value);
	}

	// ------------------------------------------------------


	/**<p>возвращает флажок</p>
	 *
	 * @see CheckBoxField#checkBox
	 */
	@Override
	public final JComponent getComponent()
	{
		assert checkBox != null : "Активный внутренний компонент не инициализирован.";
		return checkBox;
	}

	// ------------------------------------------------------


	/**<p>делает чекбокс недоступным</p>
	 *
	 */
	@Override
	public final void clear()
	{
		// Disables the box but leaves its selection, so getValue() still reports it.
		checkBox.setEnabled(false);
	}

	// ------------------------------------------------------


	/**<p>возвращает признак включенности флажка</p>
	 *
	 */
	@Override
	public final Object getValue()
	{
		// A Boolean is returned, so getValue() output can be passed straight back to setValue().
		return new Boolean(checkBox.isSelected());
	}

	// ------------------------------------------------------

	// ==============================================================================================

	/**<p>собственно графический компонент, представляющий собой
	 * флажок</p>
	 */
	private JCheckBox checkBox = new JCheckBox();

	// ==============================================================================================

}
