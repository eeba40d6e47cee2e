package ru.bn.e.d.g.announcements;

import java.util.Calendar;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

import actions.LayoutHelper;
import com.toedter.calendar.JCalendar;

/**
 * Диалог выбора даты. Создает панель из компонентов, имеющих отношение к выбору календаря
 */
public final class CalendarDialog extends JDialog {

    /** Панель выбора даты */
    private JCalendar calendarPanel;

    /** Флажок подтверждения */
    boolean confirmed = false;

    /**
     * Создает диалог на основании указанной даты календаря
     *
     * @param calendar текущая дата
     */
    public CalendarDialog(Calendar calendar) {
        // Closing hides the dialog instead of disposing it. The chosen date and the confirmation
        // flag stay readable afterwards.
        super();
        setTitle("Выберите дату");
        // Closing the window works like Cancel: confirmed is not touched.
        setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
        calendarPanel = new JCalendar(calendar);
        JPanel content = LayoutHelper.createVerticalPanel();
        content.add(calendarPanel);
        JPanel buttons = LayoutHelper.createHorizontalPanel();
        Action okAction = new OkAction(this);
        Action cancelAction = new CancelAction(this);
        JButton okButton = new JButton(okAction);
        JButton cancelButton = new JButton(cancelAction);
        // Glue on both sides centres the two buttons.
        buttons.add(Box.createGlue());
        buttons.add(okButton);
        buttons.add(Box.createHorizontalStrut(12));
        buttons.add(cancelButton);
        buttons.add(Box.createGlue());
        content.add(buttons);
        content.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        setContentPane(content);
        pack();
    }

    /**
     * Возвращает флаг подтверждения
     */
    public final boolean isConfirmed() {
        // Only OkAction sets this flag, and nothing resets it. A dialog that was confirmed once
        // reports true on every later showing.
        return confirmed;
    }

    /**
     * Возвращает выбранный объект календаря. Имеет смысл для вызова только в случае,
     * если <code>isConfirmed()</code> возвращает <code>true</code>
     *
     * @return выбранный объект календаря
     */
    public final Calendar getSelectedCalendar() {
        return calendarPanel.getCalendar();
    }
}
