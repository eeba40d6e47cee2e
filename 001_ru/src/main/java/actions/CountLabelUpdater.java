/*
 * Keeps the count label in step with the table by rewriting it after row events.
 */
package actions;

import javax.swing.JLabel;

import ru.bn.e.d.view.RowListener;
import ru.bn.e.d.view.TableRowEvent;

public final class CountLabelUpdater implements RowListener {
  private JLabel countLabel;

  public CountLabelUpdater(ActionPanel panel,JLabel countLabel) {
    this.countLabel = countLabel;
  }

  @Override
  public final void onRowChanged(TableRowEvent event) {
    // An event with neither an old nor a new row leaves the text unchanged. Otherwise the count
    // comes from the event's table, not from the panel passed to the constructor.
    if (event.getOldRow() != null || event.getNewRow() != null)
      countLabel.setText("Объявлений: " + event.getTable().getRowCount());
  }
}
