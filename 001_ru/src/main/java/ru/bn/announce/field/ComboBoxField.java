package ru.bn.announce.field;

import java.awt.GridBagLayout;
import java.util.Set;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;

import bn.ra.report.FluentGridConstraints;
import ru.bn.access.Database;
import ru.bn.e.conversion.FieldValue;
import ru.bn.e.conversion.FieldValueList;
import ru.bn.ui.input.EnterKeyForwarder;

/**<p>Класс для отображения в GUI надписи и редактируемого раскрывающегося списка,
 * в котором перечислены возможные значения изменяемого поля.</p>
 *
 */
public final class ComboBoxField extends FieldPanel
{
	/**<p>инициализирует руководимые классом компоненты (надпись и выпадающий список)</p>
	 *
   * @param _maxLength - параметр, по которому вместе с источником выбирается
   * 		список значений поля;
   * @param _fieldCaption - надпись к выпадающему списку;
   * @param _fieldValues - не используется;
   * @param _source - ссылка на БД
	 */
	public ComboBoxField(Integer _maxLength, String _fieldCaption, Set _fieldValues, Database _source)
	{
		// передача значений рабочих полей внутренним переменным
		maxLength = _maxLength;
		// Both values must be assigned before the model is built. ItemListModel reads
		// owner.maxLength on every call, and the size check below already uses it.
		source = _source;
		
		setLayout(new GridBagLayout());

		// модель выпадающего списка берет значения из БД
		comboBox = new JComboBox(new ItemListModel(this, _source));

		add(new JLabel("<html><b>" + _fieldCaption + "</b></html"), new FluentGridConstraints(0, 0).withFill(1));
		
		// установка активного значения, если в списке единственный элемент
		comboBox.setEditable(true);
		// The box is made editable first. A list of exactly one value gets it preselected;
		// otherwise nothing is selected and the editor starts empty.
		if (comboBox.getModel().getSize() == 1)
		{
			comboBox.setSelectedItem(comboBox.getModel().getElementAt(0));
		}
		
		comboBox.addKeyListener(new EnterKeyForwarder(comboBox));
		
		add(comboBox, new FluentGridConstraints(0, 1).withFill(1));
	}

	// ==============================================================================================

	
	/**<p>возвращает текстовое поле редактора выпадающего списка</p>
	 */
	@Override
	public final JComponent getComponent()
	{
		// Returns the editor's text field rather than the combo box itself. This relies on the
		// editor component being a JTextField.
		return (JTextField) comboBox.getEditor().getEditorComponent();
	}
	
	// -----------------------------------------------------
	

	/**<p>устанавливает значение поля: если в списке есть элемент с таким
	 * значением, он выбирается, иначе текст записывается в редактор списка</p>
	 *
   * @param _fieldValue - устанавливаемое значение
	 */
	@Override
	public final void setValue(Object _fieldValue)
	{
		// проверяем наличие в списке элемента с переданным значением

		FieldValueList list = FieldValueList.getInstance(source, maxLength);
		// _fieldValue must not be null. It is matched by its string form against the list for the
		// same source and maxLength.
		FieldValue elementValue = list.findByValue(_fieldValue.toString());

		if (elementValue != null)
		{
			// A matching list element is selected. Otherwise only the editor text changes, and the
			// previous selection stays in the model.
			comboBox.setSelectedItem(elementValue);
		}
		else
		{
			((JTextField)comboBox.getEditor().getEditorComponent()).setText(_fieldValue.toString());
		}
	}

	// -----------------------------------------------------


	/**<p>определяет всплывающую подсказку для выпадающего списка,
	 * которая появляется при позиционировании указателя мыши на
	 * компоненте</p>
	 *
	 * @param _toolTipText - строка символов, которая должна появиться в всплывающем
	 * 	окне при позиционировании указателя мыши
	 *
	 * @see JComponent#setToolTipText
	 */
	@Override
	public final void setToolTipText(String _toolTipText)
	{
		comboBox.setToolTipText(_toolTipText);
	}
	
	// ------
	
	
	@Override
	public final void clear()
	{
		// Disables the list but keeps its current text.
		comboBox.setEnabled(false);
	}
	
	// -----------------------------------------------------
	
	/**<p>возвращает текущее значение выпадающего списка</p>
	 *
	 * @return - текст редактора выпадающего списка, который
	 * 		определяет фактически выбранное пользователем значение
	 *
	 */
	@Override
	public final Object getValue()
	{
		// The editor text is read rather than the selected item, so typed values that are not in
		// the list are returned too.
		return ( (JTextField)comboBox.getEditor().getEditorComponent() ).getText();
	}

	// ==============================================================================================

	/**<p>параметр, по которому вместе с источником выбирается список
	 * значений поля</p>
	 * 
	 * @see ComboBoxField#ComboBoxField(Integer, String, Set, Database)
	 *
	 */
	Integer maxLength;
	
	// -----------------------------------------------------
	

	/**<p>редактируемый выпадающий список</p>
	 *
	 */
	private JComboBox comboBox;
	
	// --------
	
	
	/**<p>ссылка на базу данных; переданный в конструктор <i>source</i> сохраняется
	 * в поле данной переменной для последующего обращения</p>
	 *
	 * @see ComboBoxField#ComboBoxField(Integer, String, Set, Database)
	 */
	private Database source;

	// ==============================================================================================
}
