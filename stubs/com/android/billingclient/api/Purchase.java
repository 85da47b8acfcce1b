// Stand-in for a Play Billing purchase.
package com.android.billingclient.api;

public class Purchase {
}
