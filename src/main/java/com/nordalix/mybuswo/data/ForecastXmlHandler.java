/*
 * A SAX handler for elements named forecast_information, current_conditions or
 * forecast_conditions. For each one it collects the data attributes of the child elements into a
 * list, and it gathers those lists in document order. startDocument must run before any element so
 * that results exists. getResults prints each collected list and returns them, or null when none
 * were found.
 */
package com.nordalix.mybuswo.data;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public final class ForecastXmlHandler extends DefaultHandler {
    /**
     * Static, so every instance shares it. Any of the three section tags sets it to the same
     * marker, which turns on collection until the section ends.
     */
    private static String currentElement = "";
    private final String forecastTag = "forecast_conditions";
    private final String informationTag = "forecast_information";
    private final String currentTag = "current_conditions";
    private List results = null;
    private List currentValues = null;

    public ForecastXmlHandler() {
    }

    public final List getResults() {
        if (this.results != null && this.results.size() > 0) {
            for (int results = 0; results < this.results.size(); ++results) {
                System.out.println(this.results.get(results));
            }

            return this.results;
        } else {
            return null;
        }
    }

    public final void endDocument() {
    }

    public final void endElement(String uri, String localName, String qName) {
        if (localName.equals("")) localName = qName; // a parser that is not namespace-aware leaves localName empty
        if (localName.equals("forecast_information") || localName.equals("current_conditions") || localName.equals("forecast_conditions")) {
            // Closing a section appends its list and clears the state, so child elements outside a
            // section are ignored.
            this.results.add(this.currentValues);
            this.currentValues = null;
            currentElement = "";
        }

    }

    public final void startDocument() {
        this.results = new ArrayList();
    }

    public final void startElement(String uri, String localName, String qName, Attributes attributes) {
        if (localName.equals("")) localName = qName;
        if (!localName.equals("forecast_information") && !localName.equals("current_conditions") && !localName.equals("forecast_conditions")) {
            if (currentElement.equals("current_conditions")) {
                // Children without a data attribute are skipped; a section holding <condition
                // data="x"/> and <icon/> yields a list with just "x".
                if (attributes.getValue("data") != null) {
                    this.currentValues.add(attributes.getValue("data"));
                    System.out.println("###" + attributes.getValue("data"));
                }
            }

        } else {
            currentElement = "current_conditions";
            this.currentValues = new ArrayList();
        }
    }
}
