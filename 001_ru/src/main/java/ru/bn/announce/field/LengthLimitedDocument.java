package ru.bn.announce.field;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * A plain document that never grows past maxLength. Text beyond the limit is dropped and a beep is
 * sounded.
 */
public final class LengthLimitedDocument extends PlainDocument
{
	// конструктор описываемого класса получает на вход значение максимальной
	// длины набираемых с клавиатуры данных

	public LengthLimitedDocument(int _maxLength)
	{
		maxLength = _maxLength;
	}

	// переопределение метода, предназначенного для ограничения введенных
	// с клавиатуры данных

	@Override
	public final void insertString(int _offset, String _str, AttributeSet _attributeSet) throws BadLocationException
	{
		if (_str == null) return;
		// Reaching the limit exactly also counts. With max 10, length 8 and an insert of "abcd",
		// only "ab" is kept and a beep sounds.
		if (getLength() + _str.length() >= maxLength)
		{
			String markString = _str.substring(0, maxLength - getLength());
			super.insertString(_offset, markString, _attributeSet);
			Toolkit.getDefaultToolkit().beep();
		}
		else super.insertString(_offset, _str, _attributeSet);
	}

	// переменная, содержащая ограничение на длину вводимых с клавиатуры данных

	private int maxLength;
}
