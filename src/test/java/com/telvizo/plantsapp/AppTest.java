/*
 * Shared fixture and helpers for the screen tests. Before each test the providers start and the
 * shop's data is cleared; tests then drive screens and read results back through these static
 * helpers. Several helpers drain the main looper, because database callbacks and clicks deliver
 * their work there.
 */
package com.telvizo.plantsapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.provider.FirebaseInitProvider;
import com.squareup.picasso.PicassoProvider;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Starts the providers that the manifest names and empties the shop's data, HomeFeed aside. */
public abstract class AppTest {

    @Before
    public void startApp() {
        // Both providers are set up before any database call, so FirebaseDatabase.getInstance
        // finds an initialised app.
        Robolectric.setupContentProvider(PicassoProvider.class);
        Robolectric.setupContentProvider(FirebaseInitProvider.class);
        // HomeFeed is kept, so the banner test sees its stored URLs. The idle afterwards lets the
        // removals finish before a test writes.
        for (String tree : new String[] {"AllPlants", "PlantCategories", "Orders", "Users"}) {
            db(tree).removeValue();
        }
        idle();
    }

    static DatabaseReference db(String path) {
        return FirebaseDatabase.getInstance().getReference(path);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The value stored at a path, as the database gives it to a listener. */
    static Object stored(String path) {
        // If no callback arrives, or onCancelled runs, the result stays null, the same as for an
        // absent path. Objects come back as maps keyed by property name, such as plantName.
        AtomicReference<Object> value = new AtomicReference<>();
        db(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                value.set(snapshot.getValue());
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        idle();
        return value.get();
    }

    static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static void press(int button) {
        dialog().getButton(button).performClick();
        idle();
    }

    static void assertOpens(Activity from, Class<?> screen) {
        // getNextStartedActivity takes the intent off the queue, so repeated calls check the
        // started screens one by one, in order.
        assertEquals(screen.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }

    static void tapBar(Activity screen, int barId, int item) {
        ((ViewGroup) screen.findViewById(barId)).getChildAt(item).performClick();
    }

    /** How many value listeners the database holds. */
    static int listening() throws ReflectiveOperationException {
        // Reads the private listeners field by reflection, so this depends on that field's name
        // and on it being a List.
        Field listeners = FirebaseDatabase.class.getDeclaredField("listeners");
        listeners.setAccessible(true);
        return ((List<?>) listeners.get(FirebaseDatabase.getInstance())).size();
    }

    /** Leaves a screen for another app and comes back to it, as onStop and onStart run then. */
    static void leaveAndReturn(ActivityController<?> screen) {
        screen.pause().stop().restart().resume();
        idle();
    }

    /** Stores a plant as the admin's add dialog does: in AllPlants and in its category. */
    static void addPlant(String name, String category, String price) {
        // Both paths get the same model, keyed by the plant name. The image is a file: URL named
        // after the plant.
        PlantsUploadModel plant = new PlantsUploadModel(name, category, price, "file:///plants/" + name + ".png");
        db("AllPlants").child(name).setValue(plant);
        db("PlantCategories").child(category).child("PlantList").child(name).setValue(plant);
    }
}
