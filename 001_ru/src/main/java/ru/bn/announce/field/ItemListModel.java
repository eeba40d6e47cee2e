package ru.bn.announce.field;

import javax.swing.DefaultComboBoxModel;

import ru.bn.access.Database;
import ru.bn.e.conversion.FieldValueList;

/**
 * This model keeps no items of its own. Each call fetches the list for source and the owner's
 * current maxLength, so changing owner.maxLength changes what is shown.
 */
final class ItemListModel extends DefaultComboBoxModel
{
	/**<p>извлекает значение элемента выпадающего списка по переданному в метод
	 * номеру элемента</p>
	 *
	 */
	@Override
	public final Object getElementAt(int _itemNumber)
	{
		FieldValueList list = FieldValueList.getInstance(source, owner.maxLength);
		return list.getItem(_itemNumber);
	}

	// ------

	/**<p>возвращает количество хранимых в списке значений</p>
	 *
	 * @return - размер списка значений поля
	 */
	@Override
	public final int getSize()
	{
		FieldValueList list = FieldValueList.getInstance(source, owner.maxLength);
		
		return list.getItems().size();
	}

	// ------------------------------------------------------
	
	ItemListModel(ComboBoxField _owner, Database _source)
	{
		super();
		owner = _owner;
		source = _source;
	}
	

	private ComboBoxField owner;
	
	private final Database source; 
	
	// ==============================================================================================
}
