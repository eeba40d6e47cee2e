/*
 * Serves as the table's key handler, running the panel's default action on Enter with the lead row
 * as the only row. It also holds static Swing helpers for dialogs: box panels, size limits for
 * text fields, spinners and combo boxes, window centring, labelled panels, XML escaping and a
 * modal date picker. The static helpers keep no state, and only handleKey uses the owner panel.
 */
package actions;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.Map;
import java.util.StringTokenizer;

import javax.swing.Action;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;

import ru.bn.d.query.Resolver;
import ru.bn.e.b.index.Declaration;
import ru.bn.e.d.g.announcements.CalendarDialog;
import ru.bn.e.d.view.KeyHandler;
import ru.bn.e.d.view.KeyTableEvent;
import ru.bn.e.d.view.TablePanel;
import ru.bn.phone.Pair;

public class LayoutHelper implements KeyHandler {
  private ActionPanel owner;

  public LayoutHelper(ActionPanel panel) {
    this.owner = panel;
  }

  @Override
  public final void handleKey(KeyTableEvent event) {
    // Only Enter triggers anything. When a default condition is set, it is tested against the
    // whole table. The resolver then receives a list holding only the lead row, plus a Pair of the
    // panel's kind and parent.
    if (event.getKeyCode() == KeyEvent.VK_ENTER) {
      TablePanel view = event.getTable();
      Declaration selectedItem = view.getLeadRow();
      if (owner.defaultActionCondition == null  || owner.defaultActionCondition.test(owner.itemView)) {
        if (owner.defaultAction != null && selectedItem != null) {
          LinkedList rows = new LinkedList();
          rows.add(selectedItem);
          Pair pair = new Pair(Integer.valueOf(owner.getKind()), owner.parent);

          Map map = ((Resolver) owner.defaultAction.getFirst()).resolve(owner, rows, pair);
          if (map.size() > 0) {
            Action action = (Action) map.get(owner.defaultAction.getSecond());
            // The action is called with a null event.
            if (action!=null)  action.actionPerformed(null);
          }
        }
      }  
    }
  }

  public static JPanel createVerticalPanel() {
    JPanel result = new JPanel();
    result.setLayout(new BoxLayout(result, BoxLayout.Y_AXIS));
    return result;
  }

  public static JPanel createHorizontalPanel() {
    JPanel result = new JPanel();
    result.setLayout(new BoxLayout(result, BoxLayout.X_AXIS));
    return result;
  }

  /**
   * An X alignment of 0 makes a vertical BoxLayout line the components up on their left edges.
   */
  public static void alignLeft(JComponent[] components, float gap) {
    for (int i = 0; i < components.length; i++) {
      components[i].setAlignmentX(0.0f);
    }
  }

  public static void limitFieldWidth(JTextField textField) {
    // The new maximum keeps the old maximum width but takes the preferred height, so a BoxLayout
    // can stretch the field sideways but not vertically.
    Dimension size = textField.getPreferredSize();
    size.width = textField.getMaximumSize().width;
    textField.setMaximumSize(size);
  }

  public static void limitFieldWidthToColumns(JTextField textField, int count) {
    Dimension size = textField.getPreferredSize();
    size.width = textField.getMaximumSize().width;
    textField.setMaximumSize(size);
    // The column count is set after the maximum size was taken from the old preferred size, so it
    // changes only the preferred width.
    textField.setColumns(count);
  }

  public static void limitSpinnerWidths(JSpinner[] spinners, int width) {
    for (int item = 0; item < spinners.length; item++) {
      // Throws ClassCastException if a spinner's editor is not a JSpinner.DefaultEditor. The
      // columns set the text field's preferred width; the spinner's maximum then keeps its full
      // maximum width but its preferred height.
      JTextField textField = ((JSpinner.DefaultEditor) spinners[item].getEditor()).getTextField();
      textField.setColumns(width);
      Dimension size = spinners[item].getPreferredSize();
      size.width = spinners[item].getMaximumSize().width;
      spinners[item].setMaximumSize(size);
    }
  }

  public static void centerWindow(Window window) {
    Dimension screen = window.getToolkit().getScreenSize();
    int screenWidth = screen.width;
    int screenHeight = screen.height;
    // For a 1920 by 1080 screen and an 800 by 600 window, the location is (560, 240). A window
    // larger than the screen gets negative coordinates, and its size must already be set before
    // this call.
    window.setLocation((screenWidth - window.getWidth()) / 2, (screenHeight - window.getHeight()) / 2);
  }

  public static void limitComboWidth(JComboBox combo) {
    Dimension size = combo.getPreferredSize();
    size.width = combo.getMaximumSize().width;
    combo.setMaximumSize(size);
  }

  public static void limitComboWidths(JComboBox[] comboBoxes) {
    for (int i = 0; i < comboBoxes.length; i++) {
      LayoutHelper.limitComboWidth(comboBoxes[i]);
    }
  }

  /**
   * The type must equal one of the four strings exactly; any other value, including null, returns
   * null. The flow layouts leave 5-pixel gaps.
   */
  public static Component createLabeledPanel(JLabel label, JComponent field, String type) {
    if ("labled left".equals(type)) {
      JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 5));
      panel.add(label);
      panel.add(field);
      return panel;
    }
    else if ("labeled right".equals(type)) {
      JPanel panel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 5));
      panel.add(label);
      panel.add(field);
      return panel;
    }
    else if ("labeled up".equals(type)) {
      JPanel panel = new JPanel(new BorderLayout());
      panel.add(label, BorderLayout.NORTH);
      panel.add(field, BorderLayout.CENTER);
      return panel;
    }
    else if ("labeled bottom".equals(type)) {
      // In this layout the field goes at the top and the label fills the centre.
      JPanel panel = new JPanel(new BorderLayout());
      panel.add(label, BorderLayout.CENTER);
      panel.add(field, BorderLayout.NORTH);
      return panel;
    }
    else {
      return null;    
    }
  }
  /**
   * Turns the value's string form into XML text by replacing the five XML special characters with
   * entity references and copying all other text unchanged.
   */
  public static String escapeXml(Object value) {
    String text = value.toString();
    // Passing true returns each delimiter as its own token, so every special character is matched
    // alone. For example, a<b & "c" becomes a&lt;b &amp; &quot;c&quot;. A null value throws.
    StringTokenizer tokenizer = new StringTokenizer(text, "\"<>&'", true);
    StringBuffer buffer = new StringBuffer();
    while (tokenizer.hasMoreTokens()) {
      String token = tokenizer.nextToken();
      if (token.equals("\"")) {
        buffer.append("&quot;");
      }
      else if (token.equals("<")) {
        buffer.append("&lt;");
      }
      else if (token.equals(">")) {
        buffer.append("&gt;");
      }
      else if (token.equals("&")) {
        buffer.append("&amp;");
      }
      else if (token.equals("'")) {
        buffer.append("&apos;");
      }
      else {
        buffer.append(token);
      }
    }
    return buffer.toString();
  }

  public static Calendar pickDate(Calendar calendar) {
    // setVisible blocks until a modal dialog closes, so the results are read after it returns and
    // before dispose. If the dialog was not confirmed, the method returns null instead of the
    // picked date.
    CalendarDialog dialog = new CalendarDialog(calendar);
    dialog.setModal(true);
    centerWindow(dialog);
    dialog.setVisible(true);
    boolean confirmed = dialog.isConfirmed();
    Calendar pickedDate = dialog.getSelectedCalendar();
    dialog.dispose();
    return confirmed ? pickedDate : null;
  }
}
