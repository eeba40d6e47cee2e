/*
 * Requires at least one of district and metro station to be filled in. A field missing from the
 * declaration counts as empty, and when neither has a value both fields are reported together.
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

public class RegionAndOrMetroChecker implements Checker {
	public Changes check(Declaration declaration) {
		Rubric repository = declaration.getRepository();
		RubricField districtField = repository.findItemByTitle("district",
				1);
		RubricField metroField = repository.findItemByTitle("metroStation",
				1);

		FieldNode s_district = declaration.getFieldByName("district");
		FieldNode s_metroStation = declaration.getFieldByName("metroStation");

		// The built-in names "район" and "метро" serve as message field names when the node is
		// absent. The rubric label from section 1 replaces a name only when its node is present.
		String district = "район";
		String districtValue = "";
		if (s_district != null) {
			districtValue = s_district.getTextValue();
			district = districtField.getLabel();
		}

		String metro = "метро";
		String metroValue = "";
		if (s_metroStation != null) {
			metroValue = s_metroStation.getTextValue();
			metro = metroField.getLabel();
		}

		if (districtValue.equals("") && metroValue.equals("")) {
			Collection fieldNames = new HashSet();
			fieldNames.add(district);
			fieldNames.add(metro);
			Changes changes = new Changes();
			changes
					.addField(fieldNames,
							"должно быть заполнено хотя бы одно поле. Район или метро");
			return changes;
		}
		else {
			return new Changes();
		}
	}
}
