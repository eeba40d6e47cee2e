/*
 * Keeps one row's radio buttons enabled only while its check box is selected, and resets the row
 * to the none button when the box is cleared.
 */
package ru.bn.e.d.childfilter;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Arrays;

import javax.swing.JRadioButton;

public final class RadioGroupToggler implements ItemListener {

	private JRadioButton[] rb;
	
	public RadioGroupToggler(ChildFilterPanel pan, JRadioButton[] rb) {
		super();
		
		// The array is copied; it must be non-empty, because deselection reads element 0.
		this.rb = Arrays.copyOf(rb, rb.length);
	}

	@Override
	public final void itemStateChanged(ItemEvent ie) {
		if (ie.getStateChange() == ItemEvent.SELECTED) {
			for (int i = 0; i < rb.length; i++) {
				rb[i].setEnabled(true);
			}
		}
		else {
			// первая кнопка группы - "none", сбрасывает выбор
			rb[0].setSelected(true);
			
			for (int i = 0; i < rb.length; i++) {
				rb[i].setEnabled(false);
			}
		}
	}

}
