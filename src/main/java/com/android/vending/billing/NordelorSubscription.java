package com.android.vending.billing;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.nordelor.gpslocator.common.SharedMethods;
import com.nordelor.gpslocator.common.SharedValues;
import com.nordelor.gpslocator.test.R;

import java.util.List;

/**
 * The subscription screen: offers the monthly subscription, buys it from the
 * store and lists the items the server has recorded as purchased.
 */
public class NordelorSubscription extends Activity implements View.OnClickListener {
    private static final String PRODUCT_ID = "subscription_monthly";

    private Button buy_btn;
    private ListView ownedItems_lv;
    private TextView log_tv;
    private BillingDatabase billingDatabase;
    private BillingService billingService;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.billing_main);
        billingDatabase = new BillingDatabase(this);
        billingService = new BillingService();

        Spinner itemChoices = (Spinner) findViewById(R.id.item_choices);
        itemChoices.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,
                new String[]{getString(R.string.subscription_monthly)}));
        buy_btn = (Button) findViewById(R.id.buy_button);
        ownedItems_lv = (ListView) findViewById(R.id.owned_items);
        log_tv = (TextView) findViewById(R.id.log);
        buy_btn.setOnClickListener(this);

        new OrderTask().execute();
    }

    public void onClick(View v) {
        if (v == buy_btn) {
            BillingService.Order order = billingService.requestPurchase(PRODUCT_ID);
            log_tv.append(PRODUCT_ID + ": " + order.purchaseState + " (" + order.orderId + ")\n");
            new OrderTask().execute(order);
        }
    }

    /** Sends the given orders to the server, then loads the owned items. */
    private class OrderTask extends AsyncTask<BillingService.Order, Void, List<String>> {
        @Override
        protected List<String> doInBackground(BillingService.Order... orders) {
            for (BillingService.Order order : orders) {
                billingDatabase.insertOrder(order.purchaseToken, order.orderId, PRODUCT_ID,
                        order.purchaseState, order.purchaseTime, null);
            }
            SharedValues.PinValidation.code = SharedMethods.getTokenFromPref(getApplicationContext());
            return billingDatabase.queryAllPurchasedItems();
        }

        @Override
        protected void onPostExecute(List<String> ownedItems) {
            ownedItems_lv.setAdapter(new ArrayAdapter<String>(NordelorSubscription.this,
                    android.R.layout.simple_list_item_1, ownedItems));
        }
    }
}
