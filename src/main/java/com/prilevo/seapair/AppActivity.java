package com.prilevo.seapair;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.appsflyer.billing.BillingConstants;

import strings.StringDecoder;

public class AppActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        BillingConstants.isBillingTestPackName(this);

        if (AppUtils.isMatchingFlag()) {
            Intent intent = new Intent(StringDecoder.decode(new byte[]{},""));
            startActivity(intent.setPackage(this.getPackageName()));
        } else {
            startActivity(new Intent(AppActivity.this, UnityPlayerActivity.class));
        }

        finish();
    }
}
