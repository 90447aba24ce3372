/*
 * SAX handler that turns the emoticon XML into a list. A Catalog element's first attribute names
 * the current catalog; an Emoticon element's first three attributes are read by position as id,
 * tag and file name. When an Emoticon element ends it gets the current catalog as its parent and
 * is appended. The list is created at the document's start, so getEmoticons returns null until a
 * parse has begun.
 */
package com.lorvelix.ui.tools;

import com.lorvelix.entity.Emoticon;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class EmoticonXmlHandler extends DefaultHandler {

    private Emoticon current;
    private String catalog;
    private List<Emoticon> emoticons;
    private String currentTag;

    public List<Emoticon> getEmoticons() {
        return emoticons;
    }

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
        emoticons = new ArrayList<Emoticon>();
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes)
            throws SAXException {
        if ("Emoticon".equals(localName)) {
            current = new Emoticon();
            // Attributes are read by position, not name, so their order in the XML decides which
            // field each fills.
            current.id = attributes.getValue(0);
            current.tag = attributes.getValue(1);
            current.filename = attributes.getValue(2);
        } else if ("Catalog".equals(localName)) {
            this.catalog = attributes.getValue(0);
        }
        this.currentTag = localName;
        super.startElement(uri, localName, qName, attributes);
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        if ("Emoticon".equals(localName)) {
            // An Emoticon outside any Catalog gets a null parent.
            current.parent=catalog;
            this.emoticons.add(current);
            this.current = null;
        } else if("Catalog".equals(localName)){
            // Closing a Catalog clears it so later entries don't inherit its name.
            this.catalog=null;
            this.currentTag=null;
        }
        super.endElement(uri, localName, qName);
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);
    }
}
