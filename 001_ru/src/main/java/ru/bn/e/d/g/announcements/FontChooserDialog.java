/*
 * A font picker that keeps two fonts: currentFont, the choice being edited, and selectedFont, the
 * confirmed result. Changing a list selection notifies that list's listener. The family listener
 * rebuilds currentFont with the new family and refreshes the HTML preview. The OK button copies
 * currentFont into selectedFont through ConfirmListener, while Cancel only hides the dialog, so
 * getSelectedFont still returns the last confirmed or preset font. setSelectedFont presets both
 * fonts and moves the list selections to match.
 */
package ru.bn.e.d.g.announcements;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import actions.LayoutHelper;

/**
 * Диалог выбора шрифта. Создает панель из компонентов, имеющих отношение к списку шрифтов.
 */
public final class FontChooserDialog extends JDialog {

    /** Выбранный шрифт */
    Font selectedFont;

    /** Текущий шрифт */
    Font currentFont;

    /** Список размеров */
    JList sizeList;

    /** Список стилей шрифта */
    JList styleList;

    /**  Список семейств шрифта */
    JList familyList;

    /** Панель предпросмотра шрифта */
    JEditorPane previewPane;

    /** Имена семейств шрифта */
    private String[] familyNames;

    /**
     * Also made the root pane's default button, so pressing Enter confirms the choice like a
     * click.
     */
    private JButton okButton = new JButton("Готово");

    /**
     * Конструктор класса FontChooserDialog
     */
    public FontChooserDialog() {
        // The starting font uses the first family the system reports, plain style and size 3, a
        // size that exists in the 1 to 7 size list.
        familyNames = GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
        selectedFont = new Font(familyNames[0], Font.PLAIN, 3);
        currentFont = selectedFont;
        familyList = new JList(familyNames);
        sizeList = new JList(getFontSizes());
        // Prototype values set each list's cell width from that string instead of measuring every
        // entry.
        sizeList.setPrototypeCellValue("*****");
        Vector<FontChoice> styles = new Vector<FontChoice>();
        styles.add(new FontChoice(this, Font.PLAIN, "Обычный"));
        styles.add(new FontChoice(this, Font.BOLD, "Жирный"));
        styles.add(new FontChoice(this, Font.ITALIC, "Курсив"));
        // BOLD | ITALIC combines both style bits, so the four entries cover each style value from
        // 0 to 3.
        styles.add(new FontChoice(this, Font.BOLD | Font.ITALIC, "Жирный курсив"));
        styleList = new JList(styles.toArray());
        styleList.setPrototypeCellValue("Жирный курсив**");

        JPanel content = LayoutHelper.createVerticalPanel();
        JPanel upperPanel = LayoutHelper.createVerticalPanel();
        JPanel fontPanel = LayoutHelper.createHorizontalPanel();
        JPanel panelOfName = LayoutHelper.createVerticalPanel();
        panelOfName.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(
                "Название"), BorderFactory.createEmptyBorder(5, 5, 5, 5)));
        JScrollPane familyScroll = new JScrollPane(familyList);
        sizeScrollPane(familyScroll);
        panelOfName.add(familyScroll);
        fontPanel.add(panelOfName);
        fontPanel.add(Box.createHorizontalStrut(5));
        JPanel panelOfStyle = LayoutHelper.createVerticalPanel();
        panelOfStyle.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(
                "Стиль"), BorderFactory.createEmptyBorder(5, 5, 5, 5)));
        JScrollPane styleScroll = new JScrollPane(styleList);
        sizeScrollPane(styleScroll);
        panelOfStyle.add(styleScroll);
        fontPanel.add(panelOfStyle);
        fontPanel.add(Box.createHorizontalStrut(5));
        JPanel panelOfSize = LayoutHelper.createVerticalPanel();
        panelOfSize.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(
                "Размер"), BorderFactory.createEmptyBorder(5, 5, 5, 5)));
        JScrollPane sizeScroll = new JScrollPane(sizeList);
        sizeScrollPane(sizeScroll);
        panelOfSize.add(sizeScroll);
        fontPanel.add(panelOfSize);
        upperPanel.add(fontPanel);
        JPanel examplePanel = LayoutHelper.createHorizontalPanel();
        previewPane = new JEditorPane();
        previewPane.setContentType("text/html");
        // With no font yet, the preview shows only the placeholder text.
        previewPane.setText(buildPreviewHtml(null));
        examplePanel.add(new JScrollPane(previewPane));
        examplePanel.setBorder(BorderFactory.createTitledBorder("Пример текста"));
        upperPanel.add(examplePanel);


        // Listeners are added before syncSelection runs, so the initial selection already notifies
        // them. For the family list this rebuilds currentFont and replaces the placeholder
        // preview.
        familyList.addListSelectionListener(new FontFamilyListener(this));
        sizeList.addListSelectionListener(new FontSizeListener(this, (byte) 0));
        styleList.addListSelectionListener(new FontStyleListener(this, (byte) 0));
        upperPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
        content.add(upperPanel);
        JPanel buttonPanel = LayoutHelper.createHorizontalPanel();

        okButton.addActionListener(new ConfirmListener(this));
        buttonPanel.add(okButton);
        buttonPanel.add(Box.createHorizontalStrut(12));

        JButton cancelButton = new JButton("Отмена");
        cancelButton.addActionListener(new CancelListener2(this));
        buttonPanel.add(cancelButton);
        buttonPanel.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
        content.add(buttonPanel);
        setContentPane(content);
        syncSelection();
        getRootPane().setDefaultButton(okButton);
        pack();
        // After pack the dialog can grow but can't shrink below its packed size.
        setMinimumSize(getSize());
    }

    /**
     * Создает html для представления шрифта
     *
     * @param font объект шрифта
     * @return html для предпросмотра шрифта
     */
    public static String buildPreviewHtml(Font font) {
        if (font == null) {
            return "<HTML>Пример текста</HTML>";
        }
        StringBuilder html = new StringBuilder();
        html.append("<HTML>");
        // The family name goes into the HTML font tag. The size goes into the size attribute, which
        // accepts 1 to 7; that is why the size list offers only 1 to 7.
        String family = font.getFamily();
        Integer size = font.getSize();
        boolean isBold = font.isBold();
        boolean isItalic = font.isItalic();
        html.append("<font face=\"").append(family).append("\"").append(" size=\"").append(size).append("\">");
        // Bold wraps italic and the closing tags come in reverse order, so the tags nest properly.
        // For example, a bold italic Serif font of size 5 yields a font tag with face Serif and
        // size 5 that wraps b and then i around the sample text, closed in the order i, b, font.
        if (isBold) {
            html.append("<b>");
        }
        if (isItalic) {
            html.append("<i>");
        }
        html.append("Пример текста 123456789");
        if (isItalic) {
            html.append("</i>");
        }
        if (isBold) {
            html.append("</b>");
        }
        html.append("</font>");
        html.append("</HTML>");
        return html.toString();
    }

    /**
     * Конструктор класса FontChooserDialog
     *
     * @param font текущий шрифт
     */
    public FontChooserDialog(Font font) {
        this();
        setSelectedFont(font);
    }

    /**
     * Задает размеры области для прокрутки
     *
     * @param scrollPane область для прокрутки
     */
    private static void sizeScrollPane(JScrollPane scrollPane) {
        Dimension size = scrollPane.getPreferredSize();
        // The width stays as computed and the height grows by a third, truncated: a preferred size
        // of 120 by 150 becomes 120 by 199.
        Integer width = (new Double(size.getWidth())).intValue();
        Integer height = (new Double(size.getHeight() * 1.33)).intValue();
        scrollPane.setPreferredSize(new Dimension(width, height));
    }

    /**
     * Возвращает размеры шрифтов в виде массива объектов
     *
     * @return массив размеров шрифтов
     */
    private static Object[] getFontSizes() {
        Vector<Integer> sizes = new Vector<Integer>();
        // Sizes are boxed Integers so that syncSelection can select an equal Integer taken from
        // Font.getSize.
        for (int i = 1; i <= 7; i++) {
            sizes.add(new Integer(i));
        }
        return sizes.toArray();
    }

    /**
     * Задает текущий объект шрифта
     *
     * @param font объект шрифта
     */
    public final void setSelectedFont(Font font) {
        // Both fonts are set, so a later Cancel keeps this font as the result. The font must not
        // be null, because syncSelection reads its family.
        selectedFont = font;
        currentFont = selectedFont;
        syncSelection();
    }

    /**
     * Выполняет синхронизацию выбора, основываясь на текущем шрифте
     */
    private void syncSelection() {
        // Each list is set by value and scrolled to it. A value the list doesn't contain, such as
        // a size outside 1 to 7, leaves that list without a matching selection.
        String family = currentFont.getFamily();
        Integer style = currentFont.getStyle();
        Integer size = currentFont.getSize();
        familyList.setSelectedValue(family, true);
        // The style is matched by passing a new FontChoice built from the style number, which
        // JList compares with equals against the four entries.
        styleList.setSelectedValue(new FontChoice(this, style), true);
        sizeList.setSelectedValue(size, true);
    }

    /**
     * Возвращает текущий объект шрифта
     *
     * @return объект шрифта
     */
    public final Font getSelectedFont()   {
        // Returns the last confirmed or preset font, not the one currently being edited.
        return selectedFont;
    }
}
