package com.android.vending.billing;

/**
 * Constants of the in-app billing code.
 */
public class Consts {

    /** The state of a purchase. */
    public enum PurchaseState {
        PURCHASED, CANCELED, REFUNDED
    }
}
