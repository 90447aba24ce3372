package com.lorvelix.utils;

import org.jsoup.Jsoup;

/**
 * The visible text of an HTML fragment, whitespace collapsed.
 */
public class HtmlTextExtractor {

    public String extractText(String html) {
        return Jsoup.parse(html).text();
    }
}
