/*
 * Shows one checkbox per configured word variant and turns the checked ones into a filter that
 * excludes texts matching them. The constructor fills wordCheckBoxes and wordsByBox from the
 * config's group values, and getCondition later reads them back in insertion order. Each selected
 * word becomes a negated condition, and all of them are joined with "and", so a text passes only
 * if it matches none.
 */
package ru.bn.e.d.childfilter;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JLabel;

import ru.bn.e.conversion.NamePair;
import ru.bn.e.filter.Condition;
import ru.bn.e.filter.ConditionImpl;
import ru.bn.e.filter.ConditionType;
import ru.bn.e.filter.LayoutField;

public final class ExcludeWordsFilterPanel extends ConditionPanel {
    /**
     * Keeps display order, which wordsByBox, being a HashMap, does not.
     */
    private List wordCheckBoxes = new LinkedList(); // чекбоксы слов-исключений
    private Map wordsByBox = new HashMap(); // соответствие слова чекбоксу

    public ExcludeWordsFilterPanel(final LayoutField config) {
        super(config);
        setLayout(new GridBagLayout());
        addWordBoxes();
    }


    //добавление чекбоксов, с вариантами слов-исключений
    private void addWordBoxes() {
        GridBagConstraints c = new GridBagConstraints();
        c.anchor = GridBagConstraints.LINE_START;

        add(new JLabel("кроме"), c);

        List l = getConfig().getGroupValues();
        int count = 1;
        for (Iterator iterator = l.iterator(); iterator.hasNext();) {
            // The first value of each pair is the checkbox label, and the second is the pattern
            // used in the condition.
            NamePair pair = (NamePair) iterator.next();
            JCheckBox cb = new JCheckBox(pair.getFirst());

            c = new GridBagConstraints();
            // Checkboxes take rows 1, 2, ... in config order.
            c.gridy = count;
            c.anchor = GridBagConstraints.LINE_START;
            add(cb, c);

            wordCheckBoxes.add(cb);
            wordsByBox.put(cb, pair.getSecond());
            count++;
        }
    }

    @Override
    public final Condition getCondition() {
        List s = new LinkedList();
        for (Iterator iterator = wordCheckBoxes.iterator(); iterator.hasNext();) {
            JCheckBox checkBox = (JCheckBox) iterator.next();
            if (checkBox.isSelected()) {
                s.add(wordsByBox.get(checkBox));
            }
        }

        if (s.size() > 0) {
            Collection c = new LinkedList();
            for (Iterator iterator = s.iterator(); iterator.hasNext();) {
                // No % wildcards are added here; a lone word is used without its | separators.
                String word = (String) iterator.next();
                Collection condition = splitWordCondition(word);
                ConditionImpl cond;
                // A word with a single part, such as "дача" or "|дача|", becomes one pattern with
                // its | removed. Any other count, as in "дом|дача", goes to the "or" of its parts.
                if (condition.size() == 1) {
                    cond = new ConditionImpl(ConditionType.TEXT_LIKE, getConfig().getFieldName(),
                            new Object[]{word.replace("|", "")});
                } else {
                    cond = new ConditionImpl(condition, "or");
                }
                c.add(ConditionImpl.negate(cond));
            }

            return new ConditionImpl(c, "and");
        }

        return null;
    }

    //Слова, разделяемые | реализованы, как вложенные условия или
    private Collection splitWordCondition(final String word) {
        Collection r = new LinkedList();
        // Empty pieces from leading or doubled separators are dropped, so "|a||b" yields
        // conditions for "a" and "b" only.
        String split[] = word.split("\\|");
        for (int i = 0; i < split.length; i++) {
            if (!split[i].equals("")) {
                r.add(new ConditionImpl(ConditionType.TEXT_LIKE, getConfig().getFieldName(),
                        new Object[]{split[i]}));
            }
        }

        return r;
    }
}
