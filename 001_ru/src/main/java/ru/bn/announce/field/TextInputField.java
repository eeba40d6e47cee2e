package ru.bn.announce.field;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JComponent;
import javax.swing.JTextField;

/**<p>Класс представления в интерфейсе обычного (в отличие от
 * выпадающего списка) текстового поля.</p>
 *
 <p><b>Замечания:</b></p>
 * <ol>
 *  <li>класс не проверяет правильность введенных данных</li>
 * </ol>
 *
 * <p><b>Особенности использования и ситуации, требующие особого внимания:</b></p>
 * <ol>
 *  <li>для получения компонента, размещенного в классе, следует использовать
 *  		метод getComponent</li>
 *  <li>все методы инициализации компонента вызываются из конструктора класса</li>
 * </ol>
 *
 */
public class TextInputField extends FieldPanel
{
	/**<p>заполняет содержащиеся в классе компоненты и устанавливает
	 * значения, передаваемые в конструктор</p>
	 *
	 * @param _fieldValue - начальный текст поля
	 * @param _width - ширина поля в колонках
	 */
	public TextInputField(String _fieldValue, Integer _width)
	{
		// Delegates first so that textField exists before the text is set.
		this(_width);
		textField.setText(_fieldValue);
	}
	
	/**<p>заполняет содержащиеся в классе компоненты</p>
	 *
	 * @param _width - ширина поля в колонках; при значении 0 поле
	 * 		растягивается по доступному месту
	 */
	public TextInputField(Integer _width)
	{
		setLayout(new GridBagLayout());
		// _width is a column count and is unboxed, so null is not accepted.
		textField = new JTextField(_width);
		GridBagConstraints layoutConstraints = new GridBagConstraints();
		layoutConstraints.gridx = 0;
		layoutConstraints.gridy = 0;

		// A width of 0 lets the field fill its cell both ways and take the spare horizontal space.
		// Any other width keeps the preferred size given by the columns.
		if (_width == 0)
		{
			layoutConstraints.weightx = 1.0;
			layoutConstraints.fill = GridBagConstraints.BOTH;
		}
		
		add(textField, layoutConstraints);
	}
	
	/**<p>получает активное значение поля, которое должно содержаться
	 * в компоненте <i>JTextField</i></p>
	 *
	 */
	@Override
	public final Object getValue()
	{
		return textField.getText();
	}
	
	// ------------------------------------------------------
	
	/**<p>устанавливает значение текстового поля класса</p>
	 *
	 * @param _value - значение, строковое представление которого
	 * 		следует установить в поле формы
	 */
	@Override
	public final void setValue(Object _value)
	{
		// _value must not be null; its toString() is shown.
		textField.setText(_value.toString());
	}
	
	// ------------------------------------------------------
	
	/**<p>возвращает компонент <i>JTextField</i></p>
	 *
	 * @return - текстовое поле класса
	 */
	@Override
	public final JComponent getComponent()
	{
		assert textField != null : "Активный внутренний компонент не инициализирован.";
		return textField;
	}
	
	// ------------------------------------------------------
	
	/**<p>делает текстовое поле недоступным</p>
	 *
	 */
	@Override
	public final void clear()
	{
		// Disables the field; its text stays readable through getValue().
		textField.setEnabled(false);
	}

	// ==============================================================================================

	/**<p>собственно текстовое поле, которое должно присутствовать
	 * на объекте. ширина поля устанавливается во время создания
	 * при помощи конструктора</p>
	 */
	private JTextField textField;
	
	// ==============================================================================================
}
