/*
 * Keeps RegionPanel's name field and "except" box in step with its region check box. It enables
 * both on selection; on deselection it clears them and then disables them.
 */
package ru.bn.e.d.childfilter;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Слушатель флажка области
 */
public final class RegionCheckListener implements ItemListener {
  private RegionPanel panel;

  /**
   * Конструктор
   * 
   * @param regionPanel панель типов области
   */
  public RegionCheckListener(RegionPanel regionPanel) {
    super();
    this.panel = regionPanel;
  }

  /**
   * @see java.awt.event.ItemListener#itemStateChanged(java.awt.event.ItemEvent)
   */
  @Override
  public void itemStateChanged(ItemEvent e) {
    // Only SELECTED and DESELECTED events are handled; any other state change is ignored.
    if (e.getStateChange() == ItemEvent.SELECTED) {
      this.panel.regionField.setEnabled(true);
      this.panel.exceptBox.setEnabled(true);
    } else if (e.getStateChange() == ItemEvent.DESELECTED) {
      // Values are cleared before the controls are disabled, so re-ticking the region box starts
      // with an empty name and an unticked "except" box.
      this.panel.regionField.setText("");
      this.panel.exceptBox.setSelected(false);
      
      this.panel.regionField.setEnabled(false);
      this.panel.exceptBox.setEnabled(false);
    }
  }
}
