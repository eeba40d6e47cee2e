package ru.bn.crypto;

import java.text.DecimalFormat;
import java.util.Calendar;

import org.jdom.Document;
import org.jdom.Element;

/**
 * XML-документ с описанием параметров шифрования
 */
public final class CryptoDescr extends Document {

	/**
	 * Первоначальное самозаполнение xml файла
	 */
	public CryptoDescr() {
		setRootElement(new Element("CryptoDescr"));
		createElement("InfoBN");
		createElement("algorithm");
		createElement("creation");
	}

	/**
	 * Добавляет элемент в документ
	 * 
	 * @param elName
	 *            - название нового элемента
	 */
	private void createElement(String elName) {
		getRootElement().addContent(new Element(elName));
	}

	/**
	 * Устанавливает версию в элементе InfoBN
	 * 
	 * @param version
	 *            - новая версия
	 */
	public final void setVersion(String version) {
		Element el = findElement("InfoBN");
		if (el == null)
			el = recreateElement("InfoBN");
		el.setAttribute("ver", version);
	}

	/**
	 * Пересоздание элемента
	 * 
	 * @param element
	 *            - тэг элемента
	 * @return возвращает пересозданный элемент
	 */
	private Element recreateElement(String element) {
		Element el = getRootElement().getChild(element);
		if (el != null)
			getRootElement().removeContent(el);
		el = new Element(element);
		getRootElement().addContent(el);
		return el;
	}

	/**
	 * Поиск элемента среди "дочерних" рута
	 * 
	 * @param element
	 *            - тэг элемента
	 * @return возвращает найденный элемент либо null в случае не нахождения
	 *         элемента
	 */
	private Element findElement(String element) {
		Element el = getRootElement().getChild(element);
		return el;
	}

	/**
	 * Устанавливает параметры алгоритма
	 * 
	 * @param type
	 *            - тип используемого алгоритма
	 * @param key
	 *            - ключ шифра
	 */
	public final void setAlgorithm(String type, String key) {
		Element el = findElement("algorithm");
		if (el == null)
			el = recreateElement("algorithm");
		el.setAttribute("name", type);
		el.setAttribute("key", key);
	}

	/**
	 * Устанавливает дату/время создания
	 * 
	 * @param cal
	 *            - календарь с установленным временем
	 */
	public final void setCreationDate(Calendar cal) {
		Element el = findElement("creation");
		if (el == null)
			el = recreateElement("creation");
		int year = cal.get(Calendar.YEAR), month = cal.get(Calendar.MONTH), day = cal
				.get(Calendar.DAY_OF_MONTH), hour = cal.get(Calendar.HOUR_OF_DAY), min = cal
				.get(Calendar.MINUTE), sec = cal.get(Calendar.SECOND);
		Integer mills = cal.get(Calendar.MILLISECOND);
		StringBuilder builder = new StringBuilder(10);
		final DecimalFormat f = new DecimalFormat();
		f.setGroupingUsed(false);
		f.setMinimumIntegerDigits(2);
		// Месяц записывается в том виде, в каком его возвращает Calendar (с нуля)
		builder.append(f.format(day)).append(".").append(f.format(month))
				.append(".").append(year);
		String date = builder.toString();
		builder = new StringBuilder(12);
		builder.append(hour).append(":").append(min).append(":").append(sec)
				.append(".").append(mills);
		String time = builder.toString();
		el.setAttribute("date", date);
		el.setAttribute("time", time);
	}
}
