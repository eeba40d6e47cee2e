/*
 * Contract for a step that maps one FormData to a new FormData.
 */
package ru.bn.form;

import ru.bn.form.model.FormData;

public interface FormTransform {

	public FormData apply(FormData src);

}
