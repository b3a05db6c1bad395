/*
 * Stand-in for the store's in-app billing service, which cannot be had here.
 * It answers each purchase request with an order for the product. The order is
 * unpaid (CANCELED) unless a test's own call to setPurchaseState says otherwise;
 * no start, setting or app code sets it.
 */
package com.android.vending.billing;

import java.util.UUID;

public class BillingService {
    private static Consts.PurchaseState purchaseState = Consts.PurchaseState.CANCELED;

    /** An order as the store reports it. */
    public static class Order {
        public final String orderId = UUID.randomUUID().toString();
        public final String purchaseToken = UUID.randomUUID().toString();
        public final long purchaseTime = System.currentTimeMillis();
        public final Consts.PurchaseState purchaseState;

        Order(Consts.PurchaseState purchaseState) {
            this.purchaseState = purchaseState;
        }
    }

    /** For tests only: the state that the following purchases are answered with. */
    public static void setPurchaseState(Consts.PurchaseState state) {
        purchaseState = state;
    }

    public Order requestPurchase(String productId) {
        return new Order(purchaseState);
    }
}
