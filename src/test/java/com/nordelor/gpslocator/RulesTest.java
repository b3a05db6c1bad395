package com.nordelor.gpslocator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.location.Location;

import com.nordelor.gpslocator.common.SharedMethods;
import com.nordelor.gpslocator.common.SharedValues;
import com.nordelor.gpslocator.util.MyXmlHandler;
import com.nordelor.gpslocator.util.SubscriptionXMLHandler;

import java.io.StringReader;
import java.util.Arrays;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    private static Location fix(String provider, long time, float accuracy) {
        Location location = new Location(provider);
        location.setTime(time);
        location.setAccuracy(accuracy);
        return location;
    }

    @Test
    public void betterLocation() {
        long now = 10000000;
        Location best = fix("gps", now, 20);
        assertFalse(SharedMethods.isBetterLocation(null, best));
        assertTrue(SharedMethods.isBetterLocation(best, null));
        assertTrue("over two minutes newer", SharedMethods.isBetterLocation(fix("gps", now + 121000, 900), best));
        assertFalse("over two minutes older", SharedMethods.isBetterLocation(fix("gps", now - 121000, 1), best));
        assertTrue("more accurate", SharedMethods.isBetterLocation(fix("network", now - 1000, 10), best));
        assertTrue("newer, as accurate", SharedMethods.isBetterLocation(fix("network", now + 1000, 20), best));
        assertTrue("newer, a little less accurate, same provider", SharedMethods.isBetterLocation(fix("gps", now + 1000, 200), best));
        assertFalse("newer, a little less accurate, other provider", SharedMethods.isBetterLocation(fix("network", now + 1000, 200), best));
        assertFalse("newer, much less accurate", SharedMethods.isBetterLocation(fix("gps", now + 1000, 221), best));
        assertFalse("older, less accurate", SharedMethods.isBetterLocation(fix("gps", now - 1000, 30), best));
    }

    private static void parse(String xml, DefaultHandler handler) throws Exception {
        SAXParserFactory.newInstance().newSAXParser().parse(new InputSource(new StringReader(xml)), handler);
    }

    @Test
    public void locatorReply() throws Exception {
        parse("<locator><result>1</result><message>Accepted</message><code>ABCD1234abc</code></locator>", new MyXmlHandler());
        assertEquals(1, SharedValues.PinValidation.result);
        assertEquals("Accepted", SharedValues.PinValidation.message);
        assertEquals("ABCD1234abc", SharedValues.PinValidation.code);
        new MyXmlHandler();
        assertEquals(0, SharedValues.PinValidation.result);
        assertEquals("", SharedValues.PinValidation.code);
    }

    @Test
    public void subscriptionReply() throws Exception {
        SubscriptionXMLHandler handler = new SubscriptionXMLHandler();
        parse("<subscription><expiryTime>1234</expiryTime><item>a</item><item>b</item></subscription>", handler);
        assertEquals(Long.valueOf(1234), SharedValues.SubscriptionInfo.expiryTime);
        assertEquals(Arrays.asList("a", "b"), handler.getOwnedItems());
        parse("<subscription/>", new SubscriptionXMLHandler());
        assertNull(SharedValues.SubscriptionInfo.expiryTime);
    }
}
