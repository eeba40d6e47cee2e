/*
 * Builds a Swing panel of check boxes and radio buttons and turns their current state into a tree
 * of text-pattern conditions on a single field. The constructor creates the controls, ties each
 * count check box to its own pair of radio buttons through a RadioEnableListener, and places
 * everything on a GridBagLayout. getCondition reads the controls each time it is called, builds an
 * "or" group of TEXT_LIKE leaves for every ticked box, then merges the child-count part with the
 * "б/дет" part, returning null when nothing is ticked. Apart from the Swing components themselves,
 * no state is kept between calls.
 */
package ru.bn.e.d.childfilter;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Collection;
import java.util.LinkedList;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import ru.bn.e.filter.Condition;
import ru.bn.e.filter.ConditionImpl;
import ru.bn.e.filter.ConditionType;
import ru.bn.e.filter.LayoutField;

/**
 * A ConditionPanel whose whole output comes from getCondition; every leaf it builds targets the
 * field name taken from getConfig(), so the panel filters on that one field only.
 */
public final class ChildrenFilterPanel extends ConditionPanel {

    /**
     * The four count check boxes; when getCondition runs, each ticked one adds one "or" group to
     * the children part, and the groups are joined with "or".
     */
    private JCheckBox oneChildBox;
    private JCheckBox twoChildBox;
    private JCheckBox familyBox;
    private JCheckBox pairBox;
    /**
     * Paired radio buttons that narrow the "д/1" and "д/2" patterns; they start disabled and are
     * read by isSelected alone, so a selected button still narrows the filter even while it is
     * disabled.
     */
    private JRadioButton oneChildMaleBox;
    private JRadioButton oneChildFemaleBox;
    private JRadioButton twoChildMaleBox;
    private JRadioButton twoChildFemaleBox;
    /**
     * Drives the separate second part of the result; it is read independently of the four count
     * boxes, so both parts can be active at once.
     */
    private JCheckBox orphanBox;

    /**
     * Creation order matters: the radio buttons must exist before the layout block adds them and
     * before the listeners capture them in their arrays.
     */
    public ChildrenFilterPanel(LayoutField layoutField) {
        super(layoutField);

        setLayout(new GridBagLayout());

        // The check box labels reuse the same text that the matching patterns in getCondition
        // start with, e.g. "д/1" here and "д/1%" there.
        oneChildBox = new JCheckBox("д/1");
        twoChildBox = new JCheckBox("д/2");
        familyBox = new JCheckBox("д/сем");
        pairBox = new JCheckBox("д/пары");
        orphanBox = new JCheckBox("б/дет");

        {
            // One ButtonGroup per count box keeps at most one of its buttons selected, and the two
            // groups are separate, so the one-child and two-child choices never clear each other.
            final ButtonGroup buttonGroup = new ButtonGroup();
            // This extra member is never added to the panel, so it is invisible; because a
            // ButtonGroup cannot be emptied by clicking, selecting this hidden member is a way to
            // leave both visible buttons unselected.
            final JRadioButton noneButton = new JRadioButton("none");
            buttonGroup.add(noneButton);

            // Disabled at creation, so until the listener changes it the button cannot be clicked;
            // getCondition still reads its selection state regardless.
            oneChildMaleBox = new JRadioButton("М");
            oneChildMaleBox.setEnabled(false);
            buttonGroup.add(oneChildMaleBox);
            oneChildFemaleBox = new JRadioButton("Ж");
            oneChildFemaleBox.setEnabled(false);
            buttonGroup.add(oneChildFemaleBox);

            // The listener receives the panel and all three group members, the hidden one first,
            // and reacts to item changes on the check box; what it does with them is defined in
            // RadioEnableListener.
            oneChildBox.addItemListener(
                    new RadioEnableListener(this, new JRadioButton[]{
                            noneButton, oneChildMaleBox, oneChildFemaleBox}));
        }

        {
            // Same construction as the block above, but for the "д/2" controls and with a
            // ButtonGroup of its own.
            final ButtonGroup buttonGroup = new ButtonGroup();
            final JRadioButton noneButton = new JRadioButton("none");
            buttonGroup.add(noneButton);

            twoChildMaleBox = new JRadioButton("М");
            twoChildMaleBox.setEnabled(false);
            buttonGroup.add(twoChildMaleBox);
            twoChildFemaleBox = new JRadioButton("Ж");
            twoChildFemaleBox.setEnabled(false);
            buttonGroup.add(twoChildFemaleBox);

            // Mirrors the one-child wiring, so the two check boxes each control only their own
            // trio of buttons.
            twoChildBox.addItemListener(
                    new RadioEnableListener(this, new JRadioButton[]{
                            noneButton, twoChildMaleBox, twoChildFemaleBox}));
        }

        {
            // Each component gets a fresh GridBagConstraints so no setting leaks from one add call
            // to the next; the grid is three columns wide, with the count boxes in column 0 and
            // the paired radio buttons in columns 1 and 2 of rows 0 and 1.
            GridBagConstraints gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.gridx = 0;
            gridBagConstraints.gridy = 0;
            gridBagConstraints.anchor = GridBagConstraints.LINE_START;
            add(oneChildBox, gridBagConstraints);
            gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.gridx = 0;
            gridBagConstraints.gridy = 1;
            gridBagConstraints.anchor = GridBagConstraints.LINE_START;
            add(twoChildBox, gridBagConstraints);
            gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.gridx = 0;
            gridBagConstraints.gridy = 2;
            gridBagConstraints.anchor = GridBagConstraints.LINE_START;
            add(familyBox, gridBagConstraints);
            gridBagConstraints = new GridBagConstraints();
            // The pair box sits beside the family box in row 2 and spans columns 1 and 2, lining
            // up under both radio columns above it.
            gridBagConstraints.gridx = 1;
            gridBagConstraints.gridy = 2;
            gridBagConstraints.gridwidth = 2;
            gridBagConstraints.anchor = GridBagConstraints.LINE_START;
            add(pairBox, gridBagConstraints);
            // The orphan box is placed in row 4 and spans all three columns; row 3 holds no
            // component and so takes no height, which is why the 7-pixel top inset is what
            // separates it from the count boxes.
            gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.gridx = 0;
            gridBagConstraints.gridy = 4;
            gridBagConstraints.gridwidth = 3;
            gridBagConstraints.insets = new Insets(7, 0, 0, 0);
            gridBagConstraints.anchor = GridBagConstraints.LINE_START;
            // The orphan box is wrapped in its own GridBagLayout panel, so its placement inside
            // that panel does not affect the outer grid's columns.
            final JPanel orphanPanel = new JPanel(new GridBagLayout());
            GridBagConstraints orphanGridBagConstraints = new GridBagConstraints();
            orphanGridBagConstraints.gridx = 0;
            orphanGridBagConstraints.gridy = 1;
            orphanGridBagConstraints.anchor = GridBagConstraints.LINE_START;
            orphanPanel.add(orphanBox, orphanGridBagConstraints);
            add(orphanPanel, gridBagConstraints);
            // The radio buttons are added last; column 1 holds the "М" buttons and column 2 the
            // "Ж" buttons, so each row reads box, then "М", then "Ж".
            gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.gridx = 1;
            gridBagConstraints.gridy = 0;
            gridBagConstraints.anchor = GridBagConstraints.LINE_START;
            add(oneChildMaleBox, gridBagConstraints);
            gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.gridx = 1;
            gridBagConstraints.gridy = 1;
            gridBagConstraints.anchor = GridBagConstraints.LINE_START;
            add(twoChildMaleBox, gridBagConstraints);
            gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.gridx = 2;
            gridBagConstraints.gridy = 0;
            gridBagConstraints.anchor = GridBagConstraints.LINE_START;
            add(oneChildFemaleBox, gridBagConstraints);
            gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.gridx = 2;
            gridBagConstraints.gridy = 1;
            gridBagConstraints.anchor = GridBagConstraints.LINE_START;
            add(twoChildFemaleBox, gridBagConstraints);
        }

    }

    /**
     * Rebuilds the condition from scratch on every call by reading the current selection of every
     * control. The result is null when nothing is ticked, the children part alone, the orphan part
     * alone, or both parts joined by the one-argument ConditionImpl constructor.
     */
    @Override
    public final Condition getCondition() {
        // Both parts stay null unless their boxes are ticked; the null checks at the end use this
        // to decide what to return.
        Condition childrenCondition = null;
        Condition orphanCondition = null;
        // Read once and shared by every TEXT_LIKE leaf below, so all patterns test the same field.
        final String fieldName = getConfig().getFieldName();
        // True when any of the four count boxes is ticked; in that case each ticked box adds
        // exactly one group, so childConditions is never empty inside this branch.
        boolean isFilteredByChildren =
                (oneChildBox.isSelected() ||
                        twoChildBox.isSelected() ||
                        familyBox.isSelected() ||
                        pairBox.isSelected());
        if (isFilteredByChildren) {
            // Collects one sub-condition per ticked count box, in the order one-child, two-child,
            // family, pair.
            final Collection<Condition> childConditions = new LinkedList<Condition>();
            if (oneChildBox.isSelected()) {
                final Condition oneChildCondition;
                // The "М" button is tested before "Ж"; because they share a ButtonGroup at most
                // one can be selected, and with neither selected the plain "д/1" patterns are
                // used.
                if (oneChildMaleBox.isSelected()) {
                    final Collection<Condition> maleOneChildConditions = new LinkedList<Condition>();
                    // Every token appears twice, once as "X%" for a value that starts with X and
                    // once as "% X%" for X after a space, written with % and _ in the style of SQL
                    // LIKE; for example, "кв. д/1 муж" is matched by "% д/1 муж%" but not by "д/1
                    // муж%".
                    maleOneChildConditions.add(new ConditionImpl(
                            ConditionType.TEXT_LIKE, fieldName, new Object[]{"д/1муж%"}));
                    maleOneChildConditions.add(new ConditionImpl(
                            ConditionType.TEXT_LIKE, fieldName, new Object[]{"д/1 муж%"}));
                    maleOneChildConditions.add(new ConditionImpl(
                            ConditionType.TEXT_LIKE, fieldName, new Object[]{"д/1мол.чел%"}));
                    maleOneChildConditions.add(new ConditionImpl(
                            ConditionType.TEXT_LIKE, fieldName, new Object[]{"д/1мол. чел%"}));
                    maleOneChildConditions.add(new ConditionImpl(
                            ConditionType.TEXT_LIKE, fieldName, new Object[]{"д/1 мол.чел%"}));
                    maleOneChildConditions.add(new ConditionImpl(
                            ConditionType.TEXT_LIKE, fieldName, new Object[]{"д/1 мол. чел%"}));
                    // The spaced forms repeat the six start-of-value tokens (with and without a
                    // space after "д/1" and inside "мол. чел"), giving 12 leaves in total.
                    maleOneChildConditions.add(new ConditionImpl(
                            ConditionType.TEXT_LIKE, fieldName, new Object[]{"% д/1муж%"}));
                    maleOneChildConditions.add(new ConditionImpl(
                            ConditionType.TEXT_LIKE, fieldName, new Object[]{"% д/1 муж%"}));
                    maleOneChildConditions.add(new ConditionImpl(
                            ConditionType.TEXT_LIKE, fieldName, new Object[]{"% д/1мол.чел%"}));
                    maleOneChildConditions.add(new ConditionImpl(
                            ConditionType.TEXT_LIKE, fieldName, new Object[]{"% д/1мол. чел%"}));
                    maleOneChildConditions.add(new ConditionImpl(
                            ConditionType.TEXT_LIKE, fieldName, new Object[]{"% д/1 мол.чел%"}));
                    maleOneChildConditions.add(new ConditionImpl(
                            ConditionType.TEXT_LIKE, fieldName, new Object[]{"% д/1 мол. чел%"}));
                    // The 12 leaves are joined with "or", so one matching spelling is enough for
                    // the one-child group.
                    oneChildCondition = new ConditionImpl(maleOneChildConditions, "or");
                } else if (oneChildFemaleBox.isSelected()) {
                    final Collection<Condition> femaleOneChildConditions = new LinkedList<Condition>();
                    femaleOneChildConditions.add(new ConditionImpl(
                            ConditionType.TEXT_LIKE, fieldName, new Object[]{"д/1жен%"}));
                    femaleOneChildConditions.add(new ConditionImpl(
                            ConditionType.TEXT_LIKE, fieldName, new Object[]{"д/1 жен%"}));
                    femaleOneChildConditions.add(new ConditionImpl(
                            ConditionType.TEXT_LIKE, fieldName, new Object[]{"д/1дев%"}));
                    femaleOneChildConditions.add(new ConditionImpl(
                            ConditionType.TEXT_LIKE, fieldName, new Object[]{"д/1 дев%"}));
                    femaleOneChildConditions.add(new ConditionImpl(
                            ConditionType.TEXT_LIKE, fieldName, new Object[]{"% д/1жен%"}));
                    femaleOneChildConditions.add(new ConditionImpl(
                            ConditionType.TEXT_LIKE, fieldName, new Object[]{"% д/1 жен%"}));
                    femaleOneChildConditions.add(new ConditionImpl(
                            ConditionType.TEXT_LIKE, fieldName, new Object[]{"% д/1дев%"}));
                    femaleOneChildConditions.add(new ConditionImpl(
                            ConditionType.TEXT_LIKE, fieldName, new Object[]{"% д/1 дев%"}));
                    oneChildCondition = new ConditionImpl(femaleOneChildConditions, "or");
                } else {
                    // With no radio button selected, only the bare "д/1" prefix is required, at
                    // the start of the value or after a space.
                    final Collection<Condition> anyOneChildConditions = new LinkedList<Condition>();
                    anyOneChildConditions.add(new ConditionImpl(
                            ConditionType.TEXT_LIKE, fieldName, new Object[]{"д/1%"}));
                    anyOneChildConditions.add(new ConditionImpl(
                            ConditionType.TEXT_LIKE, fieldName, new Object[]{"% д/1%"}));
                    oneChildCondition = new ConditionImpl(anyOneChildConditions, "or");
                }
                childConditions.add(oneChildCondition);
            }
            // Built exactly like the one-child block, with "д/2" in place of "д/1" and read from
            // the second radio pair.
            if (twoChildBox.isSelected()) {
                final Condition twoChildCondition;
                // As in the one-child case, "М" is tested first and its 12 spellings are joined
                // with "or".
                if (twoChildMaleBox.isSelected()) {
                    final Collection<Condition> maleTwoChildConditions = new LinkedList<Condition>();
                    maleTwoChildConditions.add(new ConditionImpl(
                            ConditionType.TEXT_LIKE, fieldName, new Object[]{"д/2муж%"}));
                    maleTwoChildConditions.add(new ConditionImpl(
                            ConditionType.TEXT_LIKE, fieldName, new Object[]{"д/2 муж%"}));
                    maleTwoChildConditions.add(new ConditionImpl(
                            ConditionType.TEXT_LIKE, fieldName, new Object[]{"д/2мол.чел%"}));
                    maleTwoChildConditions.add(new ConditionImpl(
                            ConditionType.TEXT_LIKE, fieldName, new Object[]{"д/2мол. чел%"}));
                    maleTwoChildConditions.add(new ConditionImpl(
                            ConditionType.TEXT_LIKE, fieldName, new Object[]{"д/2 мол.чел%"}));
                    maleTwoChildConditions.add(new ConditionImpl(
                            ConditionType.TEXT_LIKE, fieldName, new Object[]{"д/2 мол. чел%"}));
                    maleTwoChildConditions.add(new ConditionImpl(
                            ConditionType.TEXT_LIKE, fieldName, new Object[]{"% д/2муж%"}));
                    maleTwoChildConditions.add(new ConditionImpl(
                            ConditionType.TEXT_LIKE, fieldName, new Object[]{"% д/2 муж%"}));
                    maleTwoChildConditions.add(new ConditionImpl(
                            ConditionType.TEXT_LIKE, fieldName, new Object[]{"% д/2мол.чел%"}));
                    maleTwoChildConditions.add(new ConditionImpl(
                            ConditionType.TEXT_LIKE, fieldName, new Object[]{"% д/2мол. чел%"}));
                    maleTwoChildConditions.add(new ConditionImpl(
                            ConditionType.TEXT_LIKE, fieldName, new Object[]{"% д/2 мол.чел%"}));
                    maleTwoChildConditions.add(new ConditionImpl(
                            ConditionType.TEXT_LIKE, fieldName, new Object[]{"% д/2 мол. чел%"}));
                    twoChildCondition = new ConditionImpl(maleTwoChildConditions, "or");
                } else if (twoChildFemaleBox.isSelected()) {
                    final Collection<Condition> femaleTwoChildConditions = new LinkedList<Condition>();
                    femaleTwoChildConditions.add(new ConditionImpl(
                            ConditionType.TEXT_LIKE, fieldName, new Object[]{"д/2жен%"}));
                    femaleTwoChildConditions.add(new ConditionImpl(
                            ConditionType.TEXT_LIKE, fieldName, new Object[]{"д/2 жен%"}));
                    femaleTwoChildConditions.add(new ConditionImpl(
                            ConditionType.TEXT_LIKE, fieldName, new Object[]{"д/2дев%"}));
                    femaleTwoChildConditions.add(new ConditionImpl(
                            ConditionType.TEXT_LIKE, fieldName, new Object[]{"д/2 дев%"}));
                    femaleTwoChildConditions.add(new ConditionImpl(
                            ConditionType.TEXT_LIKE, fieldName, new Object[]{"% д/2жен%"}));
                    femaleTwoChildConditions.add(new ConditionImpl(
                            ConditionType.TEXT_LIKE, fieldName, new Object[]{"% д/2 жен%"}));
                    femaleTwoChildConditions.add(new ConditionImpl(
                            ConditionType.TEXT_LIKE, fieldName, new Object[]{"% д/2дев%"}));
                    femaleTwoChildConditions.add(new ConditionImpl(
                            ConditionType.TEXT_LIKE, fieldName, new Object[]{"% д/2 дев%"}));
                    twoChildCondition = new ConditionImpl(femaleTwoChildConditions, "or");
                } else {
                    final Collection<Condition> anyTwoChildConditions = new LinkedList<Condition>();
                    anyTwoChildConditions.add(new ConditionImpl(
                            ConditionType.TEXT_LIKE, fieldName, new Object[]{"д/2%"}));
                    anyTwoChildConditions.add(new ConditionImpl(
                            ConditionType.TEXT_LIKE, fieldName, new Object[]{"% д/2%"}));
                    twoChildCondition = new ConditionImpl(anyTwoChildConditions, "or");
                }
                childConditions.add(twoChildCondition);
            }
            // The family and pair boxes have no radio buttons; each adds just the start-of-value
            // and after-space forms of its own label.
            if (familyBox.isSelected()) {
                final Collection<Condition> familyChildConditions = new LinkedList<Condition>();
                familyChildConditions.add(new ConditionImpl(
                        ConditionType.TEXT_LIKE, fieldName, new Object[]{"д/сем%"}));
                familyChildConditions.add(new ConditionImpl(
                        ConditionType.TEXT_LIKE, fieldName, new Object[]{"% д/сем%"}));
                childConditions.add(new ConditionImpl(familyChildConditions, "or"));
            }
            // Same two-leaf shape as the family group, for the "д/пары" label.
            if (pairBox.isSelected()) {
                final Collection<Condition> pairChildConditions = new LinkedList<Condition>();
                pairChildConditions.add(new ConditionImpl(
                        ConditionType.TEXT_LIKE, fieldName, new Object[]{"д/пары%"}));
                pairChildConditions.add(new ConditionImpl(
                        ConditionType.TEXT_LIKE, fieldName, new Object[]{"% д/пары%"}));
                childConditions.add(new ConditionImpl(pairChildConditions, "or"));
            }
            // The ticked groups are joined with "or", so for example ticking "д/1" and "д/сем"
            // keeps an entry that matches either one.
            if (childConditions.size() != 0) {
                childrenCondition = new ConditionImpl(childConditions, "or");
            }
        }
        // The orphan part is built independently of the count boxes, so it is combined with the
        // children part rather than nested inside it.
        if (orphanBox.isSelected()) {
            final Collection<Condition> orphanConditions = new LinkedList<Condition>();
            // Eight leaves covering the "б/дет", "б/реб", "б/жив/дет" and "б/жив/реб" spellings,
            // each at the start of the value or after a space.
            final Collection<Condition> noChildConditions = new LinkedList<Condition>();
            noChildConditions.add(new ConditionImpl(
                    ConditionType.TEXT_LIKE, fieldName, new Object[]{"б/дет%"}));
            noChildConditions.add(new ConditionImpl(
                    ConditionType.TEXT_LIKE, fieldName, new Object[]{"% б/дет%"}));
            noChildConditions.add(new ConditionImpl(
                    ConditionType.TEXT_LIKE, fieldName, new Object[]{"б/реб%"}));
            noChildConditions.add(new ConditionImpl(
                    ConditionType.TEXT_LIKE, fieldName, new Object[]{"% б/реб%"}));
            noChildConditions.add(new ConditionImpl(
                    ConditionType.TEXT_LIKE, fieldName, new Object[]{"% б/жив/дет%"}));
            noChildConditions.add(new ConditionImpl(
                    ConditionType.TEXT_LIKE, fieldName, new Object[]{"б/жив/дет%"}));
            noChildConditions.add(new ConditionImpl(
                    ConditionType.TEXT_LIKE, fieldName, new Object[]{"% б/жив/реб%"}));
            noChildConditions.add(new ConditionImpl(
                    ConditionType.TEXT_LIKE, fieldName, new Object[]{"б/жив/реб%"}));
            // First branch of the orphan test: the value explicitly carries one of the "б/"
            // markers listed above.
            final Condition orphanCondition1 = new ConditionImpl(noChildConditions, "or");
            // The "реб" group matches the token "реб." or "реб" (the latter only at the end of the
            // value) and the stems "ребе" and "ребё", each preceded by nothing, by a space, or by
            // one extra character written as _; 16 leaves in total.
            final Condition rebLikeCondition = new ConditionImpl(
                    ConditionType.TEXT_LIKE, fieldName, new Object[]{"% реб.%"});
            // The _ variants let one character sit directly before the token, e.g. "2 2реб." is
            // matched by "% _реб.%".
            final Condition rebLikeCondition2 = new ConditionImpl(
                    ConditionType.TEXT_LIKE, fieldName, new Object[]{"% _реб.%"});
            final Condition rebLikeCondition3 = new ConditionImpl(
                    ConditionType.TEXT_LIKE, fieldName, new Object[]{"реб.%"});
            final Condition rebLikeCondition4 = new ConditionImpl(
                    ConditionType.TEXT_LIKE, fieldName, new Object[]{"_реб.%"});
            // Without a trailing %, these forms require "реб" to end the value, so "2 реб" matches
            // here while "2 реб" followed by further text does not.
            final Condition rebLikeCondition5 = new ConditionImpl(
                    ConditionType.TEXT_LIKE, fieldName, new Object[]{"% реб"});
            final Condition rebLikeCondition6 = new ConditionImpl(
                    ConditionType.TEXT_LIKE, fieldName, new Object[]{"% _реб"});
            final Condition rebLikeCondition7 = new ConditionImpl(
                    ConditionType.TEXT_LIKE, fieldName, new Object[]{"реб"});
            final Condition rebLikeCondition8 = new ConditionImpl(
                    ConditionType.TEXT_LIKE, fieldName, new Object[]{"_реб"});
            final Condition rebLikeCondition9 = new ConditionImpl(
                    ConditionType.TEXT_LIKE, fieldName, new Object[]{"% ребе%"});
            final Condition rebLikeCondition10 = new ConditionImpl(
                    ConditionType.TEXT_LIKE, fieldName, new Object[]{"% _ребе%"});
            final Condition rebLikeCondition11 = new ConditionImpl(
                    ConditionType.TEXT_LIKE, fieldName, new Object[]{"ребе%"});
            final Condition rebLikeCondition12 = new ConditionImpl(
                    ConditionType.TEXT_LIKE, fieldName, new Object[]{"_ребе%"});
            final Condition rebLikeCondition13 = new ConditionImpl(
                    ConditionType.TEXT_LIKE, fieldName, new Object[]{"% ребё%"});
            final Condition rebLikeCondition14 = new ConditionImpl(
                    ConditionType.TEXT_LIKE, fieldName, new Object[]{"% _ребё%"});
            final Condition rebLikeCondition15 = new ConditionImpl(
                    ConditionType.TEXT_LIKE, fieldName, new Object[]{"ребё%"});
            final Condition rebLikeCondition16 = new ConditionImpl(
                    ConditionType.TEXT_LIKE, fieldName, new Object[]{"_ребё%"});
            // The sixteen leaves are added in declaration order and joined with "or" just below,
            // so any one of them counts as a mention.
            final Collection<Condition> rebLikeConditions = new LinkedList<Condition>();
            rebLikeConditions.add(rebLikeCondition);
            rebLikeConditions.add(rebLikeCondition2);
            rebLikeConditions.add(rebLikeCondition3);
            rebLikeConditions.add(rebLikeCondition4);
            rebLikeConditions.add(rebLikeCondition5);
            rebLikeConditions.add(rebLikeCondition6);
            rebLikeConditions.add(rebLikeCondition7);
            rebLikeConditions.add(rebLikeCondition8);
            rebLikeConditions.add(rebLikeCondition9);
            rebLikeConditions.add(rebLikeCondition10);
            rebLikeConditions.add(rebLikeCondition11);
            rebLikeConditions.add(rebLikeCondition12);
            rebLikeConditions.add(rebLikeCondition13);
            rebLikeConditions.add(rebLikeCondition14);
            rebLikeConditions.add(rebLikeCondition15);
            rebLikeConditions.add(rebLikeCondition16);
            final Condition rebLikeOrCondition = new ConditionImpl(rebLikeConditions, "or");
            // The "дет" group has the same layout as the "реб" group but only covers "дет.", "дет"
            // and "дете", giving 12 leaves and no "ё" form.
            final Condition detLikeCondition = new ConditionImpl(
                    ConditionType.TEXT_LIKE, fieldName, new Object[]{"% дет.%"});
            final Condition detLikeCondition2 = new ConditionImpl(
                    ConditionType.TEXT_LIKE, fieldName, new Object[]{"% _дет.%"});
            final Condition detLikeCondition3 = new ConditionImpl(
                    ConditionType.TEXT_LIKE, fieldName, new Object[]{"дет.%"});
            final Condition detLikeCondition4 = new ConditionImpl(
                    ConditionType.TEXT_LIKE, fieldName, new Object[]{"_дет.%"});
            final Condition detLikeCondition5 = new ConditionImpl(
                    ConditionType.TEXT_LIKE, fieldName, new Object[]{"% дет"});
            final Condition detLikeCondition6 = new ConditionImpl(
                    ConditionType.TEXT_LIKE, fieldName, new Object[]{"% _дет"});
            final Condition detLikeCondition7 = new ConditionImpl(
                    ConditionType.TEXT_LIKE, fieldName, new Object[]{"дет"});
            final Condition detLikeCondition8 = new ConditionImpl(
                    ConditionType.TEXT_LIKE, fieldName, new Object[]{"_дет"});
            final Condition detLikeCondition9 = new ConditionImpl(
                    ConditionType.TEXT_LIKE, fieldName, new Object[]{"% дете%"});
            final Condition detLikeCondition10 = new ConditionImpl(
                    ConditionType.TEXT_LIKE, fieldName, new Object[]{"% _дете%"});
            final Condition detLikeCondition11 = new ConditionImpl(
                    ConditionType.TEXT_LIKE, fieldName, new Object[]{"дете%"});
            final Condition detLikeCondition12 = new ConditionImpl(
                    ConditionType.TEXT_LIKE, fieldName, new Object[]{"_дете%"});
            final Collection<Condition> detLikeConditions = new LinkedList<Condition>();
            detLikeConditions.add(detLikeCondition);
            detLikeConditions.add(detLikeCondition2);
            detLikeConditions.add(detLikeCondition3);
            detLikeConditions.add(detLikeCondition4);
            detLikeConditions.add(detLikeCondition5);
            detLikeConditions.add(detLikeCondition6);
            detLikeConditions.add(detLikeCondition7);
            detLikeConditions.add(detLikeCondition8);
            detLikeConditions.add(detLikeCondition9);
            detLikeConditions.add(detLikeCondition10);
            detLikeConditions.add(detLikeCondition11);
            detLikeConditions.add(detLikeCondition12);
            // True when the value contains any of the twelve "дет" forms.
            final Condition detLikeOrCondition = new ConditionImpl(detLikeConditions, "or");
            // Pools both mention groups; after negation, an entry passes only if it matches none
            // of the 28 "реб" and "дет" leaves.
            final Collection<Condition> realOrphanConditions = new LinkedList<Condition>();
            realOrphanConditions.add(rebLikeOrCondition);
            realOrphanConditions.add(detLikeOrCondition);
            // Matches entries that mention no child at all
            final Condition nonOrphanCondition = ConditionImpl.negate(
                    new ConditionImpl(realOrphanConditions, "or"));
            // The orphan result is the "б/" markers OR no mention at all. Example: "2 реб."
            // matches "% реб.%" and has no "б/" marker, so it fails, while "д/1 муж" mentions
            // neither word form and passes.
            final Collection<Condition> allConditions = new LinkedList<Condition>();
            allConditions.add(orphanCondition1);
            allConditions.add(nonOrphanCondition);
            final Condition orphanOrCondition = new ConditionImpl(allConditions, "or");
            // This check repeats the outer one, so inside this block orphanOrCondition is always
            // added and orphanConditions ends up holding exactly that one element.
            if (orphanBox.isSelected()) {
                orphanConditions.add(orphanOrCondition);
            }
            // Wraps the single element in an "and" group, which makes orphanCondition non-null
            // whenever the orphan box is ticked.
            if (orphanConditions.size() > 0) {
                orphanCondition = new ConditionImpl(orphanConditions, "and");
            }
        }
        // Returns the orphan part alone, or null when neither part was built because no box is
        // ticked.
        if (childrenCondition == null) {
            return orphanCondition;
        }
        // Reached only when the children part exists, so this returns it unchanged when the orphan
        // box is unticked.
        if (orphanCondition == null) {
            return childrenCondition;
        }
        // Both parts exist here; they are passed in children-then-orphan order to the constructor
        // that takes no connector string, unlike every group above, so how they are combined is
        // left to that constructor's default.
        final Collection<Condition> allConditions = new LinkedList<Condition>();
        allConditions.add(childrenCondition);
        allConditions.add(orphanCondition);
        return new ConditionImpl(allConditions);
    }
}
