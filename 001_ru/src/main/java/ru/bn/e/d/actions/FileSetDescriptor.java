/*
 * File filter for the "bnb" extension, configured entirely through the superclass constructor.
 */
package ru.bn.e.d.actions;

import ru.bn.filefilter.ExtensionFileFilter;

public final class FileSetDescriptor
	extends ExtensionFileFilter
{
	public FileSetDescriptor()
	{
		super(
			"bnb",
			"Файлы базы infoBN 3.2.5");
	}
}
