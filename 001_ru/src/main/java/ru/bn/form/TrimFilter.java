/*
 * Trims the first value of a FormData and returns a new FormData with the same entries, holding
 * only that trimmed value.
 */
package ru.bn.form;

import ru.bn.form.model.FormData;

public final class TrimFilter implements FormTransform {

	@Override
	public final FormData apply(FormData src) {
		final String str = src.getValues().get(0).toString();

		final String trimmed = str.trim();
		final FormData dst = new FormData(src.getEntries());
		dst.putValue(dst.getEntry(0), trimmed);
		return dst;
	}
}
