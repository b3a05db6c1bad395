package com.nordelor.gpslocator.util;

import com.nordelor.gpslocator.common.SharedValues;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads the server's reply to a subscription request:
 *
 * <pre>
 * &lt;subscription&gt;
 *   &lt;expiryTime&gt;...&lt;/expiryTime&gt;   milliseconds; absent when there is no subscription
 *   &lt;item&gt;...&lt;/item&gt;               product id of each purchased item, zero or more
 * &lt;/subscription&gt;
 * </pre>
 *
 * SharedValues.SubscriptionInfo.expiryTime is reset to null when the handler is
 * created, so a reply without an expiry, or none at all, leaves it null.
 */
public class SubscriptionXMLHandler extends DefaultHandler {
    private final StringBuilder text = new StringBuilder();
    private final List<String> ownedItems = new ArrayList<String>();

    public SubscriptionXMLHandler() {
        SharedValues.SubscriptionInfo.expiryTime = null;
    }

    public List<String> getOwnedItems() {
        return ownedItems;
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
        if ("expiryTime".equals(name)) {
            SharedValues.SubscriptionInfo.expiryTime = Long.valueOf(value);
        } else if ("item".equals(name)) {
            ownedItems.add(value);
        }
    }
}
