/*
 * Builds form field editors for rubric fields and caches one factory per Database in a static map.
 * create picks the editor by kind: 1 gives a list, 2 a check box, 3 a combo box bound to the
 * database, and any other kind a labeled text field completing over template names.
 */
package ru.bn.announce.field;

import java.util.HashMap;
import java.util.Map;

import ru.bn.access.Database;
import ru.bn.access.RubricField;
import ru.bn.e.conversion.NamePair;
import ru.bn.e.b.index.Rubric;

public final class FieldFactory
{
  /**
   * Keyed by the Database's equals and hashCode; entries stay for the life of the class.
   */
  private static Map instances = new HashMap();
  private Database key;

  private FieldFactory(Database m)
  {
    this.key = m;
  }

  public static FieldFactory getInstance(Database m)
  {
    FieldFactory fieldFactory;
    if ((fieldFactory = (FieldFactory) instances.get(m)) == null)
    {
      instances.put(m, fieldFactory = new FieldFactory(m));
    }

    return fieldFactory;
  }

  // Builds the editor panel matching the given field kind.
  public final FieldPanel create(int value, RubricField rubricField, String typedValue, Rubric rubric)
  {
    String caption = typedValue;
    switch (value)
    {
      case 1:
        RubricField field = rubricField;
        NamePair pair = new NamePair(caption);
        // A field with exactly one template value and a null or empty typed value defaults to that
        // value; otherwise the pair is built from the typed text. Example: templates [X] with
        // typed text "" picks X.
        if (field.getTemplateValues().size() == 1)
        {
          if (caption == null)
          {
            pair = (NamePair) field.getTemplateValues().get(0);
          }
          else if (caption.equals(""))
          {
            pair = (NamePair) field.getTemplateValues().get(0);
          }
        }

        // Writes the rubric and caption to standard error each time a list field is built.
        System.err.println("rubric " + rubric + " " + caption);
        return new ListPanel(field.getTemplateValues(), pair.getFirst(), field.getLabel(), field.isObligatoryFor(rubric), field.getDependencies());
      case 2:
        // Starts unchecked and stores * when checked, or an empty string when unchecked.
        return new CheckBoxPanel(rubricField.getLabel(), Boolean.valueOf(false), "*", "", rubricField.getDependencies());
      case 3:
        return new ComboBoxField(rubricField.getFieldId(), rubricField.getLabel(), rubricField.getDependencies(), this.key);
      default:
        return new LabeledTextField(rubricField, typedValue, rubricField.getTemplateNames().toArray(), rubric);
    }
  }
}
