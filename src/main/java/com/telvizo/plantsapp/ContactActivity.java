/*
 * Shows the contact layout and wires its bottom bar so that the other two items switch screens:
 * item 0 opens MainActivity and item 1 opens CartActivity.
 */
package com.telvizo.plantsapp;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import me.ibrahimsn.lib.OnItemSelectedListener;
import me.ibrahimsn.lib.SmoothBottomBar;

/**
 * The shop's contact screen, the third item of the shop's bottom bar.
 */
public class ContactActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);

        SmoothBottomBar ContactBottomBar = findViewById(R.id.ContactBottomBar);
        // Index 2 highlights this screen's own item. The indices match MainActivity's bar, where 0
        // is home and 1 is the cart.
        ContactBottomBar.setActiveItem(2);
        ContactBottomBar.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public boolean onItemSelect(int i) {
                switch (i) {
                    case 0:
                        startActivity(new Intent(ContactActivity.this, MainActivity.class));
                        // Finishing after each switch makes the bar screens replace one another
                        // instead of piling up on the back stack. Selecting item 2 again falls
                        // through the switch and does nothing.
                        finish();
                        break;

                    case 1:
                        startActivity(new Intent(ContactActivity.this, CartActivity.class));
                        finish();
                        break;
                }
                return true;
            }
        });
    }
}
