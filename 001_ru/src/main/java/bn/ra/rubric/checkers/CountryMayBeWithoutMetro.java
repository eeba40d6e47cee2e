/*
 * Flags a declaration whose metro field is empty unless its district is one of a fixed set of
 * suburban areas and regions. The district and metro values come from the declaration, and the
 * rubric labels for those fields in section 1 serve as the names the message is attached to.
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

public class CountryMayBeWithoutMetro implements Checker {
	/**
	 * Districts exempt from the metro rule. A value matches only as a whole string, ignoring case,
	 * so "пушкинский" is exempt but "Ленинградская область" is not.
	 */
	private String[] nonMetroRegions = new String[] { "область",
			"Всеволожский", "Колпинский", "Кронштадтский", "Курортный",
			"Павловский", "Петродворцовый", "Пушкинский", "Другие регионы",
			"Регионы России" };

	public Changes check(Declaration declaration) {
		Rubric repository = declaration.getRepository();
		RubricField districtField = repository.findItemByTitle("district",
				1);
		RubricField metroField = repository.findItemByTitle("metro",
				1);
		String district = districtField.getLabel();
		String metro = metroField.getLabel();

		FieldNode s_district = declaration.getFieldByName("district");
		FieldNode s_metro = declaration.getFieldByName("metro");

		// Any non-empty metro skips the check entirely. An empty metro with district "Центральный"
		// finds no match in the loop and is reported on both the district and metro labels.
		if (s_metro.getTextValue().equals("")) {
			boolean nonMetroCountry = false;
			String districtValue = s_district.getTextValue();
			for (int i = 0; i < nonMetroRegions.length; i++) {
				if (nonMetroRegions[i].equalsIgnoreCase(districtValue)) {
					nonMetroCountry = true;
					break;
				}
			}
			if (!nonMetroCountry) {
				Collection fields = new HashSet();
				fields.add(district);
				fields.add(metro);
				Changes changes = new Changes();
				changes
						.addField(
								fields,
								"Поле \"метро\" обязательно для всех районов, кроме пригородных и области");
				return changes;
			}
		}

		return new Changes();
	}
}
