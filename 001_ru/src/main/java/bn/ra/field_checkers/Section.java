/*
 * Resolves a section value first through the inherited table lookup. When that yields nothing, it
 * maps the raw input to a one-letter code by searching it for the keys as regular expressions.
 */
package bn.ra.field_checkers;

import java.util.HashMap;
import java.util.LinkedHashMap;

import ru.bn.access.RubricField;

public class Section extends StringFromTable {

    public Section(RubricField field) {
        super(field);
    }

    private HashMap replacements;

    @Override
    protected void parse(String fieldValue) {
        super.parse(fieldValue);
        // A non-empty table result wins, and the substring rules below are skipped.
        if (!correctValue.equals("")) {
            return;
        }
        String r = "";
        // The map is rebuilt on every fallback parse, so its insertion order is the order written
        // here.
        replacements = new LinkedHashMap();
        replacements.put("комн", "м");
        replacements.put("ккв", "м");
        replacements.put("дач", "з");
        replacements.put("дом", "з");
        replacements.put("коттедж", "з");
        replacements.put("ктж", "з");
        replacements.put("уч", "з");
        replacements.put("зд", "з");
        replacements.put("[Зз]", "З");
        replacements.put("[Мм]", "М");
        replacements.put("[Сс]", "С");
        replacements.put("[Ээ]", "Э");
        // Iteration follows insertion order, so when several keys match, the key put first decides
        // which value is used.
        for (Object o : replacements.keySet()) {
            String rep = (String) o;
            // Each key is used as a regex wrapped in ".*", so it matches anywhere in the value.
            // For example, "дом 2" matches "дом" and gives "з".
            if (fieldValue.matches(".*"+rep+".*")) {
                r = (String) replacements.get(rep);
                break;
            }
        }

        // Stays empty when no key matches.
        correctValue = r;


    }
}
