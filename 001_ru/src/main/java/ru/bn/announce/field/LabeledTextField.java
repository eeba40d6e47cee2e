package ru.bn.announce.field;

import java.util.HashSet;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;

import actions.LayoutHelper;
import ru.bn.access.RubricField;
import ru.bn.e.b.index.Rubric;

/**<p>Класс для отображения в GUI надписи и текстового поля, которое
 * может ограничивать длину вводимых с клавиатуры данных.</p>
 */
public final class LabeledTextField extends FieldPanel
{
	/**<p>конструктор, перегруженный для работы с полями шаблона, установленного для
	 * той или иной рубрики</p>
	 *
	 * @param _field - описание поля формы ввода из шаблона для рубрики объявления
	 * @param _value - начальное значение поля
	 * @param _constraintValues - значения, передаваемые текстовому полю с подсказками
	 * @param _rubric - выбранная пользователем рубрика
	 */
	public LabeledTextField(RubricField _field, String _value, Object[] _constraintValues, Rubric _rubric)
	{
		// The template's width becomes the maximum length, and the obligatory flag is evaluated
		// for this particular rubric.
		this(_field.getLabel(), _value, _field.getWidth(), _field.isObligatoryFor(_rubric), _constraintValues);
		
		_field.getDependencies();
	}

	// ----------------------------------------------------------------------------------------------


	/**<p>конструктор общего назначения, который создает объект JPanel,
	 * содержащий надпись и текстовое поле, длина которого
	 * не может превышать значения <i>_maxLength</i></p>
	 *
	 * @param _fieldName - надпись к текстовому полю;
	 * @param _value - начальное значение текстового поля;
	 * @param _maxLength - максимальная длина значения поля (если не задана, то 30);
	 * @param _obligatory - признак обязательности поля (надпись такого поля
	 *      отображается полужирным шрифтом);
	 * @param _constraintValues - значения, передаваемые текстовому полю с подсказками;
	 */
	public LabeledTextField(String _fieldName, String _value, Integer _maxLength, Boolean _obligatory, Object[] _constraintValues)
	{
		new HashSet<>();
		
		// установка макета GUI
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

		// создание надписи
		JLabel fieldLabel = new JLabel();
		String uppercased = _fieldName;
		
		// _obligatory is unboxed here, so it must not be null.
		if (_obligatory)
		{
			// Obligatory captions are shown in bold; nobr keeps a long caption on a single line.
			uppercased = "<html><b><nobr>" + _fieldName + "</nobr></b></html>";
		}
		fieldLabel.setText(uppercased);
		
		add(fieldLabel);

		// создание собственно текстового поля
		// если ограничение на длину вводимых данных не задано, используется значение 30
		if (_maxLength == null) {
			_maxLength = 30;
		}
		
		// The same limit goes to the document, which truncates any insert, including pasted text,
		// that reaches the limit.
		textField = new CompletionTextField(new LengthLimitedDocument(_maxLength), _value, _maxLength, _constraintValues);
		
		Integer allowedWidth = _maxLength;
		// Only the visible width is capped. A maximum length of 120 gives 50 columns, while the
		// document still accepts 120 characters.
		if (_maxLength > 50) {
			allowedWidth = 50;
		}
		
		System.err.println("fieldName " + _fieldName);
		
		// _fieldName must not be null. These three captions always get 25 columns, whatever their
		// maximum length.
		if (_fieldName.equals("строительный адрес")
			|| _fieldName.equals("название жилого комплекса")
			|| _fieldName.equals("основная компания (застройщик/продавец)"))
		{
			LayoutHelper.limitFieldWidthToColumns(textField, 25);
		}
		else
		{
			LayoutHelper.limitFieldWidthToColumns(textField, allowedWidth);
		}
		
		// добавление создаваемого конструктором объекта к объекту JPanel (в котором
		// заключен текущий экземпляр класса)
		add(textField);

	}

	// ==============================================================================================

	/**<p>обновляет значение текстового поля (в поле записывается строковое
	 * представление переданного значения)</p>
	 *
	 * @param _value
	 */
	@Override
	public final void setValue(Object _value)
	{
		// _value must not be null; the field shows its toString().
		textField.setText(_value.toString());
	}

	// ------------------------------------------------------


	/**<p>возвращает значение, содержащееся в текстовом поле</p>
	 *
	 */
	@Override
	public final Object getValue()
	{
		return textField.getText();
	}

	// ------------------------------------------------------


	/**<p>возвращает текстовое поле</p>
	 *
	 */
	@Override
	public final JComponent getComponent()
	{
		return textField;
	}

	// ------------------------------------------------------


	/**<p>определяет всплывающую подсказку для текстового поля, которая
	 * появляется при позиционировании указатель мыши на компоненте</p>
	 *
	 * @param _toolTipText - строка символов, которая должна появиться в
	 * 	всплывающем окне при позиционировании указателя мыши
	 */
	@Override
	public final void setToolTipText(String _toolTipText)
	{
		textField.setToolTipText(_toolTipText);
	}

	// ------------------------------------------------------


	/**<p>делает текстовое поле недоступным</p>
	 *
	 *
	 */
	@Override
	public final void clear()
	{
		// clear() only disables the field. The text stays, and getValue() still returns it.
		textField.setEnabled(false);
	}

	// ------------------------------------------------------

	// ==============================================================================================


	/**<p>содержит подключаемый к объекту компонент типа <i>JTextField</i>,
	 * который, собственно, и обслуживает установку/считывание значений
	 * поля</p>
	 */
	private JTextField textField;
}
