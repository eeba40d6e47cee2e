/*
 * Gathers the attributes of one advertisement element by element and, when the closing
 * advertisement tag arrives, turns them into a stored declaration. startElement records values
 * from contents, number, base and publication elements into fields. endElement parses them with
 * the format catalog, registers the issues, asks the loader to convert the declaration, inserts
 * the result and links it to its publications, then resets the fields for the next advertisement.
 * Those fields are state shared between the two callbacks. Every element start first checks the
 * loader for cancellation.
 */
package ru.bn.e.d.advertisements;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import ru.bn.e.conversion.Catalog;
import ru.bn.e.b.exceptions.FormatException;
import ru.bn.e.b.index.Declaration;
import ru.bn.e.b.index.Rubric;
import ru.bn.task.TaskWorker;
import ru.bn.phone.Pair;

public final class AdvertXmlHandler extends DefaultHandler {

    /**
     * Periodical/issue pairs seen inside the current advertisement; it is cleared on each reset
     * and reused for the next advert.
     */
    private Collection publications = new HashSet();
    private String advertValue;
    private String numberValue;
    private String formatId;
    private String baseValue;
    private int advertCount = 0;
    private AdvertLoader loader;

    public AdvertXmlHandler(AdvertLoader loader)
    {
        super();
        this.loader = loader;
    }

    @Override
    public final void startDocument() {
        resetState();
    }

    @Override
    public final void startElement(String uri, String localName, String qName,
            Attributes attributes) throws ParseCancelledException {
        // Checking here makes a cancellation take effect at the next element start. The exception
        // aborts the parse and is recognised by the loader.
        if (loader.isCancelled()) {
            throw new ParseCancelledException(loader);
        }
        // If an element repeats within one advertisement, later attribute values overwrite earlier
        // ones. Elements with other names fall through and are ignored.
        if (qName.equals("contents")) {
            for (int i = 0; i < attributes.getLength(); i++) {
                if (attributes.getQName(i).equals("value")) {
                    advertValue = attributes.getValue(i);
                } else if (attributes.getQName(i).equals("formatId")) {
                    formatId = attributes.getValue(i);
                }
            }
            return;
        }
        if (qName.equals("number")) {
            for (int i = 0; i < attributes.getLength(); i++) {
                if (attributes.getQName(i).equals("value")) {
                    numberValue = attributes.getValue(i);
                }
            }
            return;
        }
        if (qName.equals("base")) {
            for (int i = 0; i < attributes.getLength(); i++) {
                if (attributes.getQName(i).equals("value")) {
                    baseValue = attributes.getValue(i);
                }
            }
            return;
        }
        if (qName.equals("publication")) {
            String periodical = null;
            String issue = null;
            for (int i = 0; i < attributes.getLength(); i++) {
                if (attributes.getQName(i).equals("periodical")) {
                    periodical = attributes.getValue(i);
                } else if (attributes.getQName(i).equals("issue")) {
                    issue = attributes.getValue(i);
                }
            }
            // A publication that lacks either attribute is dropped without notice.
            if ((periodical != null) && (issue != null)) {
                Pair item = new Pair(periodical, issue);
                publications.add(item);
            }
            return;
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void endElement(String namespaceURI, String localName,
            String qName) {
        if (qName.equals("advertisement")) {
            try {
                // An advertisement with no contents value stores nothing, but state is still reset
                // below.
                if (advertValue != null) {
                    // formatId and baseValue keep their resetState defaults when the elements omit
                    // them, so a missing base gives id 0. A non-numeric value throws
                    // NumberFormatException, which is caught below and skips this advert.
                    int id_format = Integer.parseInt(formatId);
                    Catalog formatKeys = loader.getOwner().getFormat(id_format);
                    Rubric key = formatKeys.findItemByKey(advertValue);
                    Integer id_advert = Integer.parseInt(baseValue);
                    // формируем таблицу значений
                    Map values = key.parseValues(advertValue, id_advert);
                    // новая декларация
                    Declaration declaration = new Declaration(values, key, id_advert, null, null);
                    // установка зависимостей
                    if (numberValue != null) {
                        declaration.setParentId(Integer.parseInt(numberValue));
                    }
                    // удаляем декларацию (если она была)
                    Iterator iterator = publications.iterator();
                    while (iterator.hasNext()) {
                        Pair pair = (Pair) iterator.next();
                        loader.dataSource.addIssue(pair);
                    }
                    // конвертируем
                    Catalog state = loader.createRootState();
                    // If conversion fails it yields null; then nothing is inserted, the counter
                    // does not advance and no publications are attached.
                    Declaration converted = loader.processAdvert(declaration, formatKeys, state);
                    if (converted != null) {
                        // сохраняем декларацию
                        // The stored advert carries the id (a corrected copy when the checkers fixed
                        // values); a failed one gets no publications.
                        Declaration saved = loader.dataSource.insertObject(converted).getItem();
                        // сообщаем о ходе загрузки
                        advertCount++;
                        // Counts only stored adverts; for example, after the third successful
                        // insert the message reads "обработано объявлений 3".
                        loader.firePropertyChange(TaskWorker.messageProperty, null,
                                "обработано объявлений " + advertCount);
                        // установка принадлежности газетам/изданиям
                        if (saved != null) loader.dataSource.addPairs(saved, publications);
                    }
                }
            } catch (NumberFormatException ex) {
                ex.printStackTrace();
            } catch (FormatException ex) {
        	ex.printStackTrace();
            }
            resetState();
        }
    }

    /**
     * The default format id is the owner registry's id for the root catalog, and the default base
     * is "0". These defaults apply to any advert whose elements omit the values. Also called at
     * document start, so the owner must already be available then.
     */
    private void resetState() {
        advertValue = null;
        numberValue = null;
        formatId = loader.getOwner().findId(loader.createRootState()).toString();
        baseValue = String.valueOf(0);
        publications.clear();
    }
}
