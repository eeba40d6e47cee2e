/*
 * Keeps the combined length of the metro station and district values within 60 characters by
 * shortening them and offering the shortened values as a correction. check resolves both rubric
 * fields for the declaration's own section and passes them, metro first, to trimFieldsToLimit.
 * That method reads the current values, computes trimmed strings with trimStringsToLimit, has each
 * field's handler validate every changed value on a freshly created node, and builds the resulting
 * Changes.
 */
package bn.ra.rubric.checkers;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedList;

import bn.ra.report.TextUtils;
import ru.bn.access.CheckResult;
import ru.bn.access.CheckStatus;
import ru.bn.access.RubricField;
import ru.bn.e.b.index.Changes;
import ru.bn.e.b.index.Checker;
import ru.bn.e.b.index.Declaration;
import ru.bn.e.b.index.FieldGroup;
import ru.bn.e.b.index.FieldNode;
import ru.bn.e.b.index.Rubric;
import ru.bn.phone.Pair;

public class DistrictAndMetroNotLarger60 implements Checker {

	public Changes check(Declaration declaration) {
		Rubric rubric = declaration.getRepository();
		RubricField districtField = rubric.findItemByTitle("district",
				declaration.getSectionId());
		RubricField metroStationField = rubric.findItemByTitle("metroStation",
				declaration.getSectionId());
		
		int maxLength = 60;
		Changes changes = trimFieldsToLimit(new RubricField[] {metroStationField, districtField}, declaration, maxLength);
		
		return changes;
	}

	/**
	 * Every rubric name goes into fieldNames whether or not its value changes, so each message
	 * below is attached to both fields.
	 */
	private Changes trimFieldsToLimit(RubricField[] fields, Declaration declaration, int maxLength) {
		Collection fieldNames = new HashSet();
		String oldValues[] = new String[fields.length];
		FieldNode[] fieldNodes = new FieldNode[fields.length];
		Arrays.fill(oldValues, "");

		int i = 0;
		for (RubricField field : fields) {
			oldValues[i] = declaration.getFieldOf(field).getTextValue(); 
			fieldNodes[i] = null;
			try {
				fieldNodes[i] = field.createField();
			} catch (Exception e) {
				e.printStackTrace();
			}
			i++;
			fieldNames.add(field.getRubricName());
		}

		String newValues[] = trimStringsToLimit(maxLength, oldValues);
		
		// Each new node gets its trimmed value so that the field handler can validate it below.
		for (int j = 0; j < newValues.length; j++) {
			fieldNodes[j].setValue(newValues[j]);
		}
		
		Changes changes = new Changes();
		// When no value changed, the result is an empty Changes.
		if (!Arrays.equals(newValues, oldValues)) {
			Collection fieldGroupEntries = new LinkedList();
			for (int k = 0; k < newValues.length; k++) {
				RubricField rubricField = fields[k];
				String oldValue = oldValues[k];
				String newValue = newValues[k];
				if (!oldValue.equals(newValue)) {
					CheckResult checkStatus = rubricField.getHandler().check(fieldNodes[k]);
					CheckStatus status = checkStatus.getStatus();
					String fieldName = rubricField.getRubricName();
					// A value the handler rejects is reported only if its field is obligatory. A
					// rejected optional field adds nothing to the group.
					if (status.equals(CheckStatus.BAD)) {
						
						if (rubricField.isObligatory()) {
							changes.addField(fieldNames, "Сумма количеств символов в полях \"район\" и \"метро\" не может превышать "
									+ maxLength + ". Уменьшить длину поля " + fieldName + " не удалось. Оно обязательное");
						}
					} else {
						String fieldValue = fieldNodes[k].getTextValue();
						if (status.equals(CheckStatus.MAY_BE_CORRECTED)) {
							fieldValue = checkStatus.getAutoCorrectedTextValue();
						}
						// If the accepted or auto-corrected text is longer than the trimmed value,
						// using it would undo the trim, so an error is reported instead of a
						// proposed value.
						if (fieldValue.length() > newValue.length()) {
							changes.addField(fieldNames, "Сумма количеств символов в полях \"район\" и \"метро\" не может превышать "
									+ maxLength + ". Уменьшить длину поля " + fieldName + " не удалось");
						} else {
							fieldGroupEntries.add(new Pair(fieldName, fieldValue));
						}
					}
				}
			}
			// The group is added whenever some value changed, even when every changed field ended
			// in an error and fieldGroupEntries is empty.
			FieldGroup fieldGroup = new FieldGroup(fieldNames, "Сумма количеств символов в полях \"район\" и \"метро\" не может превышать " + maxLength + ".", 
					fieldGroupEntries);
			changes.addEntry(fieldGroup);
		}
		return changes;
	}
	
	private String[] trimStringsToLimit(int maxLength, String strings[]) {
		String[] result = Arrays.copyOf(strings, strings.length);
		HashSet breakChars = new HashSet();
        breakChars.add('.');
        breakChars.add(';');
        breakChars.add(',');
        breakChars.add('<');
        breakChars.add('>');
        breakChars.add('(');
        breakChars.add(')');
        breakChars.add('\"');
        breakChars.add('\'');

        int i = 0;
        // Strings are shortened in array order, each at most once, until the total fits. For
        // example, metro of 40 and district of 30 characters give an excess of 10, so metro is cut
        // towards 40 − 10 = 30 characters. If that brings the total to 60, district is left alone.
        while (totalLength(result) > maxLength && i < result.length) {
            int diffLength = totalLength(result) - maxLength;
            int cutLength = Math.min(diffLength, strings[i].length());
            result[i] = TextUtils.truncateAtDelimiter(result[i], result[i].length() - cutLength, breakChars);
            i++;
        }
        return result;
	}

    /**
     * Sum of all string lengths. The loop above recomputes it on every pass because each
     * truncation changes it.
     */
    private static int totalLength(String values[]) {
        int totalLength = 0;
        for (int i = 0; i < values.length; i++) {
            totalLength += values[i].length();
        }
        return totalLength;
    }
}
