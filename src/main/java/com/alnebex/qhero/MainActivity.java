/*
 * Startup activity that sets DuoKuPay as the payment recharger and keeps itself in a static field.
 * It then launches QHeroLegendsActivity and finishes itself.
 */
package com.alnebex.qhero;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alnebex.qhero.pay.DuoKuPay;
import com.alnebex.qhero.pay.Payment;

public class MainActivity extends Activity {

	public static MainActivity instence;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        Payment.recharger = new DuoKuPay();
        instence = this;
        
        Intent intent = new Intent();
		intent.setClass(this, QHeroLegendsActivity.class);
		startActivity(intent);
		finish();
    }
}
