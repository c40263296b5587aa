/*
 * Lists the plant categories from a string-array resource and opens ProductListPage for the one
 * tapped, passing that category's full key as the "CategoryName" extra. The bottom bar's items 1
 * and 2 switch to the cart and contact screens and finish this one.
 */
package com.telvizo.plantsapp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import me.ibrahimsn.lib.OnItemSelectedListener;
import me.ibrahimsn.lib.SmoothBottomBar;

/**
 * The shop's home. It lists the plant categories; a tap opens that category's ProductListPage.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Kept as a field so the click listener can look up a key by the tapped position.
     */
    String[] CategoryKeys;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Each key carries a leading character that is not shown; the whole key is handed on.
        CategoryKeys = getResources().getStringArray(R.array.CategoryArrayVals);
        List<String> CategoryNames = new ArrayList<>();
        // Names are added in key order, so list position n shows CategoryKeys[n] without its first
        // character. Every key needs at least one character, or substring(1) throws.
        for (String key : CategoryKeys) {
            CategoryNames.add(key.substring(1));
        }

        ListView CategoryList = findViewById(R.id.CategoryList);
        CategoryList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, CategoryNames));
        CategoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MainActivity.this, ProductListPage.class);
                // The key is passed unchanged, for example "1Indoor Plants". The tests store
                // plants under PlantCategories/ with this same full form.
                intent.putExtra("CategoryName", CategoryKeys[position]);
                startActivity(intent);
            }
        });

        SmoothBottomBar MainBottomBar = findViewById(R.id.MainBottomBar);
        MainBottomBar.setActiveItem(0);
        MainBottomBar.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public boolean onItemSelect(int i) {
                switch (i) {
                    case 1:
                        startActivity(new Intent(MainActivity.this, CartActivity.class));
                        // Finishing keeps the bar screens from stacking. Item 0, this screen,
                        // falls through the switch and nothing happens.
                        finish();
                        break;

                    case 2:
                        startActivity(new Intent(MainActivity.this, ContactActivity.class));
                        finish();
                        break;
                }
                return true;
            }
        });
    }
}
