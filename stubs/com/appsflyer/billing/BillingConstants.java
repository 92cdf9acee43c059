package com.appsflyer.billing;

import android.content.Context;

/**
 * Stand-in for the maker's billing SDK constants: it knows no billing test package,
 * so no package counts as one.
 */
public class BillingConstants {

    public static boolean isBillingTestPackName(Context context) {
        return false;
    }
}
