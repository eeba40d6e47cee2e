/*
 * Converter that checks a Declaration field by field against its rubric and gathers errors and
 * automatic corrections in a ConversionResult. Both passes run each RubricField's Checker for the
 * declaration's section, adding an error for BAD and a correction for MAY_BE_CORRECTED. If the
 * rubric has checkers, the rule groups from collectChanges then become corrections or errors
 * through applyCorrections. convertFirst also applies value rules to two fixed rubric fields and
 * evaluates the rules on a declaration built from the result. convertSecond writes this pass's
 * correction pairs into the input declaration before the rules run.
 */
package ru.bn.e.b.index;

import java.lang.reflect.InvocationTargetException;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

import ru.bn.e.conversion.ConversionResult;
import ru.bn.e.conversion.Converter;
import ru.bn.e.b.exceptions.FormatException;
import ru.bn.access.CheckResult;
import ru.bn.access.CheckStatus;
import ru.bn.access.Checker;
import ru.bn.access.RubricField;
import ru.bn.phone.Pair;

public final class RecordValidator implements Converter {
    @Override
    public final ConversionResult convertFirst(Declaration declaration) throws FormatException {
        Rubric rubric = declaration.getRepository();
        ConversionResult result = new ConversionResult(rubric);

        Integer sId = declaration.getSectionId();
        // A null list means the rubric does not support this section: the loop is skipped and
        // FormatException is thrown.
        List items = rubric.getItemsFor(sId);
        if (items != null) {
            for (Object item1 : items) {
                RubricField item = (RubricField) item1;
                String rubricName = item.getRubricName();
                FieldNode field = declaration.getField(rubricName);
                String textValue = field.getTextValue();
                Checker checker = item.getHandler();
                // The checker runs before the special rules below, so its result reflects the
                // original value even when those rules clear the field.
                CheckResult cr = checker.check(field);
                // Рубрика 424, поле 445: нулевые, многозначные и нечисловые значения очищаются
                if (rubric.getId().intValue() == 424 && item.getSortIndex().intValue() == 445 &&
                        !textValue.equals("")) {
                    // Empty values never reach this point. Example: "0" records a correction to
                    // empty; "12" records one through the length test; "abc" fails parsing, so the
                    // field itself is cleared and a correction recorded; "7" passes without
                    // change.
                    try {
                        Integer val = Integer.parseInt(textValue);
                        if (val.intValue() == 0) {
                            result.addCorrection(item, "", "Поле было отредактировано автоматически: " +
                                    textValue + " -> ");
                        }
                        if (textValue.length() > 1) {
                            result.addCorrection(item, "", "Поле было отредактировано автоматически: " +
                                    textValue + " -> ");
                        }
                    } catch (NumberFormatException nfe) {
                        field.setValue("");
                        result.addCorrection(item, "", "Поле было отредактировано автоматически: " +
                                textValue + " -> ");
                    }
                }
                // Рубрика 311, поле 446: то же правило
                if (rubric.getId().intValue() == 311 && item.getSortIndex().intValue() == 446 &&
                        !textValue.equals("")) {
                    try {
                        Integer val = Integer.parseInt(textValue);
                        if (val.intValue() == 0) {
                            result.addCorrection(item, "", "Поле было отредактировано автоматически: " +
                                    textValue + " -> ");
                        }
                        if (textValue.length() > 1) {
                            result.addCorrection(item, "", "Поле было отредактировано автоматически: " +
                                    textValue + " -> ");
                        }
                    } catch (NumberFormatException nfe) {
                        field.setValue("");
                        result.addCorrection(item, "", "Поле было отредактировано автоматически: " +
                                textValue + " -> ");
                    }
                }

                CheckStatus status = cr.getStatus();
                // GOOD adds nothing, and any status other than BAD or MAY_BE_CORRECTED is ignored
                // as well.
                if (!CheckStatus.GOOD.equals(status)) {
                    if (CheckStatus.BAD.equals(status)) result.addError(item, cr.getErrorMessage());
                    else if (CheckStatus.MAY_BE_CORRECTED.equals(status)) {
                        String corrected = cr.getAutoCorrectedTextValue();
                        // The correction carries the checker's suggested value together with a
                        // message showing the old and the new text.
                        result.addCorrection(item, corrected, "Поле было отредактировано автоматически: " +
                                textValue + " -> " + corrected);
                    }
                }
            }
        } else {
            throw new FormatException("Рубрика " + rubric.getName() + " не поддерживается в базе " + 0);
        }
        // Rule groups run only when the rubric has checkers. Any exception there is printed and
        // reported as a general bad error with no fields attached.
        if (rubric.getCheckerCount() > 0) {
            Changes rules;
            try {
                // The rules are evaluated on the declaration returned by collectFieldValues for
                // this result and the input, not on the input itself.
                Declaration valuesDeclaration = ConversionResult.collectFieldValues(result, declaration);
                rules = rubric.collectChanges(valuesDeclaration);
                applyCorrections(rules, result, valuesDeclaration);
            } catch (Exception e) {
                e.printStackTrace();
                result.addBadError(new HashSet(), "Произошла системная ошибка.");
            }
        }
        return result;
    }

    /**
     * Each group with sub-items becomes one correction per (field name, value) pair plus a group
     * correction over its linked fields. Each group without sub-items becomes one bad error over
     * its raw rule names.
     */
    private static void applyCorrections(Changes rules, ConversionResult result, Declaration valuesDeclaration) {
        Integer sId = valuesDeclaration.getSectionId();
        Collection groups = rules.getEntries();
        Rubric rubric = result.getRubric();
        for (Object group1 : groups) {
            FieldGroup group = (FieldGroup) group1;
            Collection linkedRules = group.getItems();
            String description = group.getName();
            Collection origins = group.getSubItems();
            if (origins != null) {
                Collection fields = new HashSet();
                for (Object linkedRule : linkedRules) {
                    String rule = (String) linkedRule;
                    // findItem resolves rule names within the declaration's section, and the
                    // HashSet keeps one entry per distinct item.
                    RubricField item = rubric.findItem(rule, sId);
                    fields.add(item);
                }
                Collection correctedRubricFields = new HashSet();
                for (Object origin1 : origins) {
                    Pair origin = (Pair) origin1;
                    String originFieldName = (String) origin.getFirst();
                    String correctValue = (String) origin.getSecond();
                    FieldNode field1 = valuesDeclaration.getField(originFieldName);
                    // The old value is read in human-readable form for the message, whereas the
                    // per-field checks use getTextValue.
                    String oldValue = field1.getTextValueForHuman();
                    RubricField item = rubric.findItem(originFieldName, sId);
                    correctedRubricFields.add(item);
                    result.addCorrection(item, correctValue, "Поле было отредактировано автоматически: " +
                            oldValue + " -> " + correctValue);
                }
                // Example: a group with rules A and B and one sub-item (C, "5") records a
                // correction of C to "5" and a group correction naming A and B with the group's
                // description.
                result.addCorrectionForFields(fields, description);
            } else {
                result.addBadError(linkedRules, description);
            }
        }
    }

    @Override
    public final ConversionResult convertSecond(Declaration declaration) throws FormatException {
        Rubric rubric = declaration.getRepository();
        ConversionResult result = new ConversionResult(rubric);

        Integer sId = declaration.getSectionId();
        List items = rubric.getItemsFor(sId);
        if (items != null) {
            // Runs the same per-field checks as convertFirst, without the fixed-field rules.
            for (Object item1 : items) {
                RubricField item = (RubricField) item1;
                String rubricName = item.getRubricName();
                FieldNode field = declaration.getField(rubricName);
                String textValue = field.getTextValue();
                Checker checker = item.getHandler();
                CheckResult cr = checker.check(field);

                CheckStatus status = cr.getStatus();
                if (!CheckStatus.GOOD.equals(status)) {
                    if (CheckStatus.BAD.equals(status)) result.addError(item, cr.getErrorMessage());
                    else if (CheckStatus.MAY_BE_CORRECTED.equals(status)) {
                        String corrected = cr.getAutoCorrectedTextValue();
                        result.addCorrection(item, corrected, "Поле было отредактировано автоматически: " +
                                textValue + " -> " + corrected);
                    }
                }
            }
        } else {
            throw new FormatException("Рубрика " + rubric.getName() + " не поддерживается в базе " + 0);
        }

        if (rubric.getCheckerCount() > 0) {
            try {
                // Corrections gathered so far are written into the declaration before
                // collectChanges, so the rules see corrected values. Unlike convertFirst, this
                // modifies the input declaration.
                applyLinkedUpdates(declaration, result);
                Changes rules = rubric.collectChanges(declaration);
                applyCorrections(rules, result, declaration);
            } catch (Exception e) {
                e.printStackTrace();
                result.addBadError(new HashSet(), "Произошла системная ошибка.");
            }
        }

        return result;
    }

    /**
     * Treats each result entry as a FieldGroup and, for every sub-item pair, sets the field named
     * by the first element to the second element. Groups without sub-items are skipped.
     */
    private static void applyLinkedUpdates(Declaration declaration, ConversionResult result)
    throws NoSuchMethodException, InstantiationException, IllegalAccessException, InvocationTargetException {
        for (Object o : result.getEntries()) {
            FieldGroup group = (FieldGroup) o;
            Collection subItems = group.getSubItems();
            if (subItems != null) {
                for (Object s : subItems) {
                    Pair pair = (Pair) s;
                    declaration.setValue((String)pair.getFirst(), (String)pair.getSecond());
                }
            }
        }
    }
}
