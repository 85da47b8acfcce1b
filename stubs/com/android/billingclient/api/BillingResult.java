// Stand-in for the Play Billing result.
package com.android.billingclient.api;

public class BillingResult {
}
