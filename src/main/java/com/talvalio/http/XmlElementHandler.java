/*
 * Reports each element's name and text to an ElementListener. startDocument creates the buffer,
 * each startElement clears it, characters appends to it, and endElement passes the local name and
 * the buffer contents to the listener.
 */
package com.talvalio.http;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class XmlElementHandler extends DefaultHandler {
    private StringBuffer textBuffer;

    private ElementListener listener;

    public XmlElementHandler(ElementListener listener) {
        this.listener = listener;
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        textBuffer.append(ch, start, length);
    }

    @Override
    public void endDocument() throws SAXException {
        super.endDocument();
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        // The buffer is not cleared here, so for <a><b>x</b>y</a> the listener gets (b, "x") then
        // (a, "xy").
        this.listener.onElement(localName, textBuffer.toString());
    }

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
        textBuffer = new StringBuffer();
    }

    @Override
    public void startElement(String uri, String localName, String qName,
                             Attributes attributes) throws SAXException {
        textBuffer.setLength(0); // Clear the buffer
    }

    public interface ElementListener {
        void onElement(String key, String value);
    }
}
