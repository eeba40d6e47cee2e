/*
 * Runs in the background and streams an advertisement XML document through a SAX parser.
 * AdvertXmlHandler receives every parser event and calls back into this loader for the format
 * registry, the repository, the root catalog and the conversion of each declaration. Progress and
 * outcome are reported as message property changes. A cancellation arrives from the handler as
 * ParseCancelledException and ends the task with a message instead of an error. Parser
 * configuration, SAX and I/O failures are mapped to AppException.
 */
package ru.bn.e.d.advertisements;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;
import org.xml.sax.XMLReader;

import ru.bn.access.FormatRegistry;
import ru.bn.e.conversion.Catalog;
import ru.bn.e.conversion.RubricConverter;
import ru.bn.e.b.index.Declaration;
import ru.bn.e.d.model.Repository;
import ru.bn.task.TaskWorker;
import ru.bn.g.failure.AppException;

public final class AdvertLoader extends TaskWorker {

    @Override
    public final boolean isCancellable() {
        return true;
    }

    @Override
    public final boolean isReady() {
        return false;
    }

    private FormatRegistry owner;
    private InputStream input;
    private String encoding;
    /**
     * Package-private so the handler can register issues, insert converted declarations and attach
     * publications directly.
     */
    Repository dataSource;

    public AdvertLoader(FormatRegistry owner, Repository dataSource,
			String encoding, InputStream input) {
        this.owner = owner;
        this.dataSource = dataSource;
        this.encoding = encoding;
        this.input = input;
    }

    /**
     * Converts one parsed declaration with the converter obtained for the repository's source. Any
     * exception is printed and turned into null, which the handler treats as "do not store this
     * advert".
     */
    final Declaration processAdvert(Declaration declaration, Catalog formatCatalog, Catalog rootCatalog) {
        try {
            return RubricConverter.getInstance(dataSource.getSource()).convertRubric(declaration, formatCatalog, rootCatalog);
        } catch (Exception ex) {
        	ex.printStackTrace();
        }
        return null;
    }

    public final FormatRegistry getOwner() {
        return owner;
    }

    /**
     * Called by the handler both when resetting its state and before each conversion, so each call
     * goes to the repository's key factory.
     */
    protected final Catalog createRootState() {
        return dataSource.getKeyFactory();
    }

    @Override
    protected final Object doInBackground() throws AppException {
        try {
            this.firePropertyChange(TaskWorker.messageProperty, null,
                    "Загрузка объявлений...");
            // The SAX event handler
            AdvertXmlHandler handler = new AdvertXmlHandler(this);
            // Obtain a SAX parser factory
            SAXParserFactory factory = SAXParserFactory.newInstance();
            // Obtain a SAX parser
            SAXParser parser = factory.newSAXParser();
            // The ContentHandler and ErrorHandler are set on the
            // XMLReader that the SAXParser uses.
            XMLReader reader = parser.getXMLReader();
            // Specify the event handler
            reader.setContentHandler(handler);
            reader.setErrorHandler(handler);
            // Validation is turned off
            reader.setFeature("http://xml.org/sax/features/validation", false);
            // Xerces-specific feature: allow Java encoding names
            reader.setFeature("http://apache.org/xml/features/allow-java-encodings",
                    true);
            // External entities and DTDs are not loaded
            reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            // Parse the input; all events go to the handler above
            InputSource inSource = new InputSource(input);
            // Tells the parser which encoding to use for the byte stream. Because
            // allow-java-encodings is set, it may be a Java charset name.
            inSource.setEncoding(encoding);
            try {
                reader.parse(inSource);
                this.firePropertyChange(TaskWorker.messageProperty, null,
                        "Загрузка закончена");
            } catch (SAXException e) {
                // Cancellation may come either as the handler's own exception or as the cause of
                // another SAXException, so both forms are checked. In either case the task ends
                // normally with an "interrupted" message rather than an error.
                if (e instanceof ParseCancelledException) {
                    this.firePropertyChange(TaskWorker.messageProperty, null,
                            "Процесс был прерван");
                } else if (e.getCause() == null) {
                    throw new AppException("Возникло исключение при работе с SAX-парсером", e);
                } else if (e.getCause() instanceof ParseCancelledException) {
                    this.firePropertyChange(TaskWorker.messageProperty, null,
                            "Процесс был прерван");
                } else {
                    throw new AppException("Возникло исключение при работе с SAX-парсером", e);
                }
            }
        } catch (SAXNotRecognizedException e) {
            throw new AppException("Неверно конфигурируется SAX-парсер (setFeature())", e);
        } catch (SAXNotSupportedException e) {
            throw new AppException("SAX-операция setFeature() не поддерживается", e);
        } catch (ParserConfigurationException e) {
            throw new AppException("Невозможно создать SAX-парсер", e);
        } catch (SAXException e) {
            throw new AppException("Возникло исключение при работе с SAX-парсером", e);
        } catch (FileNotFoundException e) {
            throw new AppException("файл не найден", e);
        } catch (IOException e) {
            throw new AppException("Ошибка ввода/вывода", e);
        }
        // The task has no result value; its effects are the repository updates that the handler
        // makes.
        return null;
    }
}
