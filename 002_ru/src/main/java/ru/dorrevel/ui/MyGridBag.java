package ru.dorrevel.ui;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

/**
 * Панель с гридбэгом + грганичения по умолчанию - все залить. Если хочеца чтобы не все кнопки занимали всё поле,
 * {@link MyGridBag#add(Component)} лучше заменить на {@link MyGridBag#addToBody(Component)}
 */

public class MyGridBag extends MyJPanel{
	private static final long serialVersionUID = -7762254351727510400L;

	private final GridBagLayout gridBagLayout = new GridBagLayout();
	/**
	 * Public and mutable: addToBody reads it at add time, so changes affect only components added
	 * afterwards.
	 */
	public GridBagConstraints constraints = new GridBagConstraints();

	public MyGridBag() {
		super();
		this.setLayout(gridBagLayout);
		constraints.fill = GridBagConstraints.BOTH;
		constraints.weightx = 1; // заполнять все поле
	}

	public MyGridBag(String title) {
		this();
		borderTiteled(title);
	}

	/**
	 * Redirected so a plain add also applies the current constraints.
	 */
	@Override
	public Component add(Component comp) {
		return addToBody(comp);
	}

	public Component addToBody(Component component) {
		gridBagLayout.setConstraints(component, this.constraints);
		return super.add(component);
	}

}
