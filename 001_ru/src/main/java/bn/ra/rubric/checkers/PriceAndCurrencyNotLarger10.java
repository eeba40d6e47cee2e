/*
 * Reports when the price and currency values together exceed 10 characters, or when only one of
 * them is present and alone exceeds 10. check looks up both rubric fields in section 1 and the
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

public class PriceAndCurrencyNotLarger10 implements Checker {

	public Changes check(Declaration declaration) {
		Rubric repository = declaration.getRepository();
		RubricField priceField = repository.findItemByTitle("price", 1);
		RubricField currencyField = repository.findItemByTitle("currency", 1);

		FieldNode s_price = declaration.getFieldByName("price");
		FieldNode s_currency = declaration.getFieldByName("currency");

		Changes changes;
		// Example: price "1500000" (7) and currency "руб." (4) total 11, so both fields are
		// reported. A missing node is left out of both the sum and the field set.
		if (s_price != null && s_currency != null) {
			int totalLength = s_price.getTextValue().length() + s_currency.getTextValue().length();
			if (totalLength > 10) {
				changes = reportOverLimit(new RubricField[] {priceField, currencyField});
			}
			else {
				return new Changes();
			}
		}
		else if (s_price != null) {
			int priceLength = s_price.getTextValue().length();
			if (priceLength > 10) {
				changes = reportOverLimit(new RubricField[] {priceField});
			}
			else {
				return new Changes();
			}
		}
		else if (s_currency != null) {
			int currencyLength = s_currency.getTextValue().length();
			if (currencyLength > 10) {
				changes = reportOverLimit(new RubricField[] {currencyField});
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
	 * Labels are collected into a set. The message names both price and currency even when only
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
						"Сумма количеств символов в полях \"цена\" и \"ден. ед.\" не может превышать 10");
		return changes;
	}
}
