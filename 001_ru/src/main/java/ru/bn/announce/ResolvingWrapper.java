/*
 * Form dialog that passes its collected data through the FormTransform given at construction, so
 * callers of collectData get the transformed form.
 */
package ru.bn.announce;

import ru.bn.form.FormTransform;
import ru.bn.form.model.FormData;
import ru.bn.form.model.swing.FormPanelDialog;

public final class ResolvingWrapper extends FormPanelDialog
{
  private FormTransform resolver;

  public ResolvingWrapper(String title, FormTransform resolver)
  {
    super(title);
    this.resolver = resolver;
  }

  @Override
  public final FormData collectData()
  {
    FormData data = super.collectData();
    return this.resolver.apply(data);
  }
}
