// Stand-in for the Play Billing client; nothing grants a purchase.
package com.android.billingclient.api;

public class BillingClient {
}
