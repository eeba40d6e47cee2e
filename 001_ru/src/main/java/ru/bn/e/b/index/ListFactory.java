/*
 * Gives each key a new LinkedList, so entities stay in insertion order, duplicates included.
 */
package ru.bn.e.b.index;

import java.util.LinkedList;

import org.apache.commons.collections.Factory;

final class ListFactory implements Factory{

    ListFactory(ItemCollection schema) {
	super();
    }

    public final Object create() {
      return new LinkedList();
    }
  }
