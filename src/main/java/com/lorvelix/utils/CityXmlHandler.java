package com.lorvelix.utils;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

/**
 * SAX handler for the city plist: a top-level array of dicts, each with a "state" string and a
 * "cities" array of strings. getCities gives that array as ArrayList/HashMap/String values.
 */
public class CityXmlHandler extends DefaultHandler {
    private final LinkedList<Object> stack = new LinkedList<Object>();
    private final StringBuilder text = new StringBuilder();
    private ArrayList<Object> root;
    private String key;

    public ArrayList<Object> getCities() {
        return root == null ? new ArrayList<Object>() : root;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        String name = localName.length() > 0 ? localName : qName;
        text.setLength(0);
        if ("array".equals(name)) {
            push(new ArrayList<Object>());
        } else if ("dict".equals(name)) {
            push(new HashMap<String, Object>());
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        text.append(ch, start, length);
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        String name = localName.length() > 0 ? localName : qName;
        if ("array".equals(name) || "dict".equals(name)) {
            stack.removeLast();
        } else if ("key".equals(name)) {
            key = text.toString().trim();
        } else if ("string".equals(name)) {
            add(text.toString().trim());
        }
    }

    @SuppressWarnings("unchecked")
    private void push(Object container) {
        if (stack.isEmpty()) {
            if (root == null && container instanceof ArrayList) {
                root = (ArrayList<Object>) container;
            }
        } else {
            add(container);
        }
        stack.addLast(container);
    }

    @SuppressWarnings("unchecked")
    private void add(Object value) {
        if (stack.isEmpty()) {
            return;
        }
        Object parent = stack.getLast();
        if (parent instanceof ArrayList) {
            ((ArrayList<Object>) parent).add(value);
        } else {
            ((HashMap<String, Object>) parent).put(key, value);
        }
    }
}
