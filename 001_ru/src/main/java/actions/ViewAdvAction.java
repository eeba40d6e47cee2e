/*
 * Swing action that opens one advert through AnnouncementDialog.view, passing the main window's
 * session, the advert's repository as the rubric and the kind given at construction. Its name,
 * tooltip and both icon sizes are fixed in the constructor.
 */
package actions;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;

import ru.bn.e.d.g.announcements.AnnouncementDialog;
import ru.bn.e.b.index.Declaration;
import ru.bn.e.b.index.Rubric;
import ru.bn.access.Database;

// Действие для просмотра объявления
public final class ViewAdvAction extends AbstractAction {
    private MainFrame frame;
    private Declaration advert; 
    /**
     * Kind value passed unchanged to the view dialog.
     */
    private int kind;

    // Конструктор
    public ViewAdvAction(final MainFrame owner, final Declaration anAdvert, final int aType) {
        super();  // Вызов родительского конструктора 
        frame = owner;
        advert = anAdvert;
        kind = aType;

        // Настройка действия 
        putValue(Action.NAME, "Просмотреть");
        putValue(Action.SHORT_DESCRIPTION,
            "Просмотр объявления");

        // Полчение Large и Small иконок для дейсвтия
        File smallIconFile = new File("data//images//icons//eye.png");
        // The relative path is resolved against the working directory, as for the other action
        // icons.
        String smallIconPath = smallIconFile.getAbsolutePath();
        
        putValue(Action.SMALL_ICON, new ImageIcon(smallIconPath));
        
        File largeIconFile = new File("data//images//icons//eye_24.png");
        String largeIconPath = largeIconFile.getAbsolutePath();
        // "SwingLargeIconKey" is the value of Action.LARGE_ICON_KEY, so buttons prefer this icon
        // while menu items keep the small one.
        putValue("SwingLargeIconKey", new ImageIcon(largeIconPath));
    }

    @Override
    public final void actionPerformed(final ActionEvent event) {
    		// Получение сессии, объявления, рубрики и осуществление просмотра объявления
        Database session = frame.getSession();
        Declaration declaration = advert;
        // The advert's repository fills the rubric argument of the view call.
        Rubric rubric = advert.getRepository();
        // The session is read from the main window at the moment of the click, not when the action
        // was built.
        AnnouncementDialog.view(
            session,
            declaration,
            rubric,
            kind,
            frame);
    }
}
