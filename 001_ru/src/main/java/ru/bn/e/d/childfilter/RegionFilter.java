/*
 * A predicate passed into ConditionImpl by RegionPanel. It accepts a FieldQuery only when its
 * filter for the "region" rubric of the query's type equals "область", ignoring case. The
 * constructor does not keep the panel.
 */
package ru.bn.e.d.childfilter;

import ru.bn.access.RubricField;
import ru.bn.e.b.index.FieldQuery;
import ru.bn.predicate.Condition;

final class RegionFilter implements Condition {
  RegionFilter(RegionPanel regionPanel) {}

  @Override
  public boolean test(Object data) {
    FieldQuery repository = (FieldQuery) data;
    RubricField field = repository.getRepository().findItem("region", repository.getTypeId());
    String name = field.getRubricName();
    String value = (String) repository.getFilters().get(name);
    // A missing filter value gives false instead of throwing.
    if (value != null && value.equalsIgnoreCase("область")) {
      return true;
    }else {
      return false;
    }
  }

}
