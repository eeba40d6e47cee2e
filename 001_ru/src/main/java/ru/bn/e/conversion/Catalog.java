package ru.bn.e.conversion;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import ru.bn.access.RubricTree;
import ru.bn.e.b.index.Rubric;

/**
 * Коллекция елементов.
 */
public final class Catalog {

	/**
	 * Упорядоченный список елементов рубрикатора.
	 */
	private List items = new LinkedList();

	/**
	 * Индексированная map елементов рубрикатора.
	 */
	private Map itemMap = new HashMap();
	
	/**
	 * Имя каталога.
	 */
	private String name;
	
	private RubricTree resolver;
	
	/**
	 * Создает каталог
	 * @param name имя каталога
	 */
	public Catalog(String name, Map itemMap, RubricTree resolver) {
		this.name = name;
		// The map is copied, so later changes to the caller's map do not reach this catalog.
		this.itemMap.putAll(itemMap);
		
		Collection values = this.itemMap.values();
		LinkedList tmp = new LinkedList(values);
		// Items are kept sorted by each rubric's order value. Collections.sort is stable, so equal
		// orders keep the map's iteration order, which HashMap leaves unspecified.
		Collections.sort(tmp, new CatalogOrder(this));
		this.items.addAll(tmp);
		this.resolver = resolver;
	}
	
	public final Collection getItems() {
		// Read-only view over the live list, not a snapshot.
		return Collections.unmodifiableList(items);
	}

	public final Map getItemMap() {
		return Collections.unmodifiableMap(itemMap);
	}
	
	/**
	 * Находит елемент каталога по имени.
	 * @param name - полное имя искомого елемента
	 * @return елемент, или null если ничего не найдено.
	 */
	public final Rubric findItem(String name) {
		// Linear scan in catalog order, so the first rubric with that name wins when names repeat.
		for(Iterator i = Collections.unmodifiableList(items).iterator(); 
				i.hasNext();){
			Rubric r = (Rubric)i.next();
			if(r.getName().equals(name)){
				return r;
			}
		}
		
		return null;
	}
	
	/**
	 * Находит елемент каталога по ключу рубрики.
	 * @param key - ключ искомого елемента
	 */
	public final Rubric findItemByKey(String key) {
		// The resolver turns the key into a full name, and the lookup then works as in findItem.
		Rubric r = this.findItem(this.resolver.findRubric(key));
		
		return r;
	}

	/**
	 * Представление каталога в виде строки.
	 */
	public final String toString(){
		return name;
	}
	
	/**
	 * @return список елементов каталога
	 */
	public final List listItems(){
		// A fresh mutable copy; changing it leaves the catalog untouched.
		return new LinkedList(Collections.unmodifiableList(items));
	}
	
	/**
	 * Выборка елементов каталога по типу и операции сделки
	 * @param type поддерживаемый тип недвижимости (можно не задавать)
	 * @param operation вид сделки (можно не задавать) 
	 * @return колекция елементов каталога, удовлетворяющих заданным условиям, или пустая коллекция
	 */
	public final Collection findItems(String type, String operation) {
		// A null type or operation matches every rubric. The result is a HashSet, so catalog order
		// is lost.
		Collection items = new HashSet();
		for(Iterator i = listItems().iterator(); i.hasNext(); ){
			Rubric item = (Rubric)i.next();
			if((item.getKind().getValue().equals(type) || type == null) &&
					(item.getOperation().getValue().equals(operation) || operation == null)){
				items.add(item);
			}
		}
		return items;
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	public final int hashCode() {
		final int prime = 31;
		int result = 1;
		// Mixes resolver, name, map and list with factor 31, the same fields that equals compares.
		result = prime * result + ((resolver == null) ? 0 : resolver.hashCode());
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		result = prime * result + ((itemMap == null) ? 0 : itemMap.hashCode());
		result = prime * result + ((items == null) ? 0 : items.hashCode());
		return result;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	public final boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Catalog other = (Catalog) obj;
		if (resolver == null) {
			if (other.resolver != null)
				return false;
		} else if (!resolver.equals(other.resolver))
			return false;
		if (name == null) {
			if (other.name != null)
				return false;
		} else if (!name.equals(other.name))
			return false;
		if (itemMap == null) {
			if (other.itemMap != null)
				return false;
		} else if (!itemMap.equals(other.itemMap))
			return false;
		if (items == null) {
			if (other.items != null)
				return false;
		} else if (!items.equals(other.items))
			return false;
		return true;
	}

	public final boolean containsItem(Rubric rubric) {
		return items.contains(rubric);
	}
}
