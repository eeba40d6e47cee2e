/*
 * Swing action that opens one advert in AnnouncementDialog's verify mode. It passes the main
 * window's session, the advert's repository, the row index and the converter given at
 * construction. Its name, tooltip and both icon sizes are set once, in the constructor.
 */
package actions;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;

import ru.bn.e.d.g.announcements.AnnouncementDialog;
import ru.bn.e.conversion.Converter;
import ru.bn.e.b.index.Declaration;

// Действие для проверки объявления
public final class CheckAdvAction extends AbstractAction { 
    private MainFrame frame;  // Объявление переменных - фрейма
    private Declaration advert;  // Объявление переменных - объявлений
    /**
     * Row index of the advert, passed unchanged to the verify dialog.
     */
    private Integer index; // Объявление переменных - индексов
    private Converter displayer;  // Объявление переменных - конвертера

    // Конструктор 
    public CheckAdvAction(final MainFrame owner, final Declaration anObject, final Integer integer, final Converter converter) {
        super(); // Вызов родительского конструктора
        frame = owner;
        advert = anObject;
        index = integer;
        displayer = converter;

        // Настройка действия
        putValue(Action.NAME, "Проверить");
        putValue(Action.SHORT_DESCRIPTION, "Просмотр объявления с возможностью его проверки");
        // Полчение Large и Small иконок для дейсвтия 
        
        File smallIconFile = new File("data//images//icons//adv_check.png");
        // The relative path is resolved against the process working directory, so the icon is
        // found only when the program runs from the folder that holds data.
        String smallIconPath = smallIconFile.getAbsolutePath();
        
        putValue(Action.SMALL_ICON, new ImageIcon(smallIconPath));
        
        File largeIconFile = new File("data//images//icons//adv_check_24.png");
        String largeIconPath = largeIconFile.getAbsolutePath();
        // "SwingLargeIconKey" is the value of Action.LARGE_ICON_KEY, so buttons show this larger
        // icon in place of the small one, while menu items keep the small icon.
        putValue("SwingLargeIconKey", new ImageIcon(largeIconPath));

    }

    // Обработчик событий 
    @Override
    public final void actionPerformed(final ActionEvent event) {
        // A null advert makes the click do nothing, and the session is read from the main window
        // at click time, not at construction.
        if (advert != null) {
            AnnouncementDialog.verify(frame.getSession(), advert, 
                                      advert.getRepository(), index, displayer, frame);
        }
    }
}
