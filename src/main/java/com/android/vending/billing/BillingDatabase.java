package com.android.vending.billing;

import android.content.Context;
import android.util.Log;

import com.nordelor.gpslocator.common.SharedMethods;
import com.nordelor.gpslocator.common.SharedValues;
import com.nordelor.gpslocator.util.SubscriptionXMLHandler;

import java.io.IOException;
import java.io.StringReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Records in-app billing orders on the subscription server and fetches the
 * items that were already purchased for this device.
 */
public class BillingDatabase {
    private static final String TAG = "BillingDatabase";
    private static final String UNKNOWN = "UNKNOWN";
    private Context context;

    public BillingDatabase(Context context) {
        this.context = context;
    }

    /**
     * Sends the specified order to the subscription server.
     * 
     * @param purchaseToken the purchase token for the order; sent as
     *            "UNKNOWN" when null or empty
     * @param orderId the order ID
     * @param productId the product ID of the purchased item
     * @param state the state of the purchase
     * @param purchaseTime the time the product was purchased
     * @param developerPayload a developer provided string for the order
     */
    public void insertOrder(String purchaseToken, String orderId, String productId,
			Consts.PurchaseState state, long purchaseTime, String developerPayload) {
    	String request = "";
    	
    	SharedValues.PinValidation.code = SharedMethods.getTokenFromPref(context);
    	if("".equals(purchaseToken) || purchaseToken == null)
     		purchaseToken = UNKNOWN;
    	
    	request = "http://tracker-backend.example:8080/api/rest/subscription/"  + "did=" + SharedValues.PinValidation.code +
    							"/purchaseToken=" + purchaseToken +
    							"/productId=" + productId +
    							"/purchaseDate=" + purchaseTime +
    							"/purchaseState=" + state.name() +  
    							"/orderId=" + orderId;
		
		Log.e(TAG," Fire URL to capture order = "+orderId);
		SharedMethods.getRequest(request);
		
	}

	/**
	 * Queries the subscription server for the items purchased for this device.
	 * 
	 * @return the purchased items, or an empty list if the device code is not
	 *         valid or the request fails
	 */
	
	public List<String> queryAllPurchasedItems() {
		List<String> purchasedItemsList = Collections.emptyList();
		String purchaseURL = "";
		
		if(!SharedValues.PinValidation.code.equals("") && SharedValues.PinValidation.code.length() == 11)
		{
			purchaseURL = "http://tracker-backend.example:8080/api/rest/subscription/" + "did=" + SharedValues.PinValidation.code;
			
			try {
				
				// Fetch the XML from REST URL
				SAXParserFactory saxFactory = SAXParserFactory.newInstance();
				SAXParser parser = saxFactory.newSAXParser();
		        XMLReader xmlReader = parser.getXMLReader();
		        // Never resolve external entities from the downloaded document
		        xmlReader.setEntityResolver(new EntityResolver() {
		        	public InputSource resolveEntity(String publicId, String systemId) {
		        		return new InputSource(new StringReader(""));
		        	}
		        });
		        SubscriptionXMLHandler myXmlHandler = new SubscriptionXMLHandler();
		        xmlReader.setContentHandler(myXmlHandler);
		        xmlReader.parse(new InputSource (new URL(purchaseURL).openStream()));
		        purchasedItemsList = myXmlHandler.getOwnedItems();
		        
		        Log.e(TAG," Fetching already purchased items from "+purchaseURL);
		        Log.e(TAG," Owned items "+purchasedItemsList);
		        		        
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (SAXException e) {
				e.printStackTrace();
			} catch (ParserConfigurationException e) {
				e.printStackTrace();
			}
		}
		
		return purchasedItemsList;
	}

}
