/*
 * Orders JDOM elements by their integer order attribute; the owner argument is not kept.
 */
package ru.bn.e.conversion;

import java.util.Comparator;

import org.jdom.Element;

final class OrderComparator
  implements Comparator {
 OrderComparator(AdvertisementOptions owner) {
 }
 
 /**
  * A missing or non-numeric order attribute counts as 0, with the parse error printed, so an
  * element with order="5" sorts after one that has none.
  */
 private static int compareOrder(Element e1, Element e2) {
  String orderAttribute = e1.getAttributeValue("order");
  Integer order1 = Integer.valueOf(0);
  if (orderAttribute != null)
   try {
    order1 = Integer.valueOf(Integer.parseInt(orderAttribute));
   } catch (NumberFormatException error) {
    error.printStackTrace();
   }  
  orderAttribute = e2.getAttributeValue("order");
  Integer order2 = Integer.valueOf(0);
  if (orderAttribute != null)
   try {
    order2 = Integer.valueOf(Integer.parseInt(orderAttribute));
   } catch (NumberFormatException error) {
    error.printStackTrace();
   }  
  return order1.compareTo(order2);
 }
 
 public final int compare(Object first, Object second) {
  return compareOrder((Element) first, (Element) second);
 }
}
