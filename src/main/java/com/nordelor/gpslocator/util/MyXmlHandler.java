package com.nordelor.gpslocator.util;

import com.nordelor.gpslocator.common.SharedValues;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads the server's reply to a locator request into SharedValues.PinValidation:
 *
 * <pre>
 * &lt;locator&gt;
 *   &lt;result&gt;1&lt;/result&gt;          1 when the code is accepted, else 0
 *   &lt;message&gt;...&lt;/message&gt;      text for the user
 *   &lt;code&gt;...&lt;/code&gt;            the device code the server accepted
 * &lt;/locator&gt;
 * </pre>
 *
 * The values are reset when the handler is created, so a reply that never
 * arrives leaves no earlier result behind.
 */
public class MyXmlHandler extends DefaultHandler {
    private final StringBuilder text = new StringBuilder();

    public MyXmlHandler() {
        SharedValues.PinValidation.result = 0;
        SharedValues.PinValidation.message = "";
        SharedValues.PinValidation.code = "";
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        text.setLength(0);
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        text.append(ch, start, length);
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        String name = localName.length() > 0 ? localName : qName;
        String value = text.toString().trim();
        if ("result".equals(name)) {
            SharedValues.PinValidation.result = Integer.parseInt(value);
        } else if ("message".equals(name)) {
            SharedValues.PinValidation.message = value;
        } else if ("code".equals(name)) {
            SharedValues.PinValidation.code = value;
        }
    }
}
