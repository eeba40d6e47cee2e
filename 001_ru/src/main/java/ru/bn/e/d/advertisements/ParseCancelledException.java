/*
 * Thrown by the SAX handler on user cancellation to stop parsing; it carries a fixed message.
 */
package ru.bn.e.d.advertisements;

import org.xml.sax.SAXException;

public final class ParseCancelledException extends SAXException {

    public ParseCancelledException(AdvertLoader loader) {
        super();
    }

    @Override
    public final String getMessage() {
        return "Процесс загрузки был прерван пользователем";
    }
}
