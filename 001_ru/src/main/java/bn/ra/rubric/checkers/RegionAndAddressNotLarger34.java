/*
 * Reports when the region and address values together exceed 34 characters, or when only one of
 * them is present and alone exceeds 34. check looks up both rubric fields in section 1 and the
 * declaration's nodes by name. reportOverLimit then turns the fields involved into a single error
 * keyed by their labels.
 */
package bn.ra.rubric.checkers;

import java.util.Collection;
import java.util.HashSet;

import ru.bn.access.RubricField;
import ru.bn.e.b.index.Changes;
import ru.bn.e.b.index.Checker;
import ru.bn.e.b.index.Declaration;
import ru.bn.e.b.index.FieldNode;
import ru.bn.e.b.index.Rubric;

public class RegionAndAddressNotLarger34 implements Checker {

	public Changes check(Declaration declaration) {
		Rubric repository = declaration.getRepository();
		RubricField regionField = repository.findItemByTitle("region", 1);
		RubricField addressField = repository.findItemByTitle("address", 1);

		FieldNode s_region = declaration.getFieldByName("region");
		FieldNode s_address = declaration.getFieldByName("address");

		Changes changes;
		// Example: a region of 20 characters and an address of 15 total 35 > 34, so both labels
		// get the error. With only one node present, its own length is compared with 34.
		if (s_region != null && s_address != null) {
			int totalLength = s_region.getTextValue().length() + s_address.getTextValue().length();
			if (totalLength > 34) {
				changes = reportOverLimit(new RubricField[] {regionField, addressField});
			}
			else {
				return new Changes();
			}
		}
		else if (s_region != null) {
			int regionLength = s_region.getTextValue().length();
			if (regionLength > 34) {
				changes = reportOverLimit(new RubricField[] {regionField});
			}
			else {
				return new Changes();
			}
		}
		else if (s_address != null) {
			int addressLength = s_address.getTextValue().length();
			if (addressLength > 34) {
				changes = reportOverLimit(new RubricField[] {addressField});
			}
			else {
				return new Changes();
			}
		}
		else {
			return new Changes();
		}
		return changes;
	}

	/**
	 * Labels are collected into a set. The message names both region and address even when only
	 * one field is passed.
	 */
	private static Changes reportOverLimit(RubricField[] fields) {
		Collection fieldNames = new HashSet();
		for (int i = 0; i < fields.length; i++) {
			RubricField rubricField = fields[i];
			fieldNames.add(rubricField.getLabel());
		}
		Changes changes = new Changes();
		changes
				.addField(
						fieldNames,
						"Сумма количеств символов в полях \"регион\" и \"адрес\" не может превышать 34");
		return changes;
	}
}
