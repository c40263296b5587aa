/*
 * Admin screen with two jobs: editing the three home-feed banner image URLs stored in Firebase,
 * and pushing a title and message to devices subscribed to one FCM topic. onCreate keeps a live
 * listener on the HomeFeed node that caches the current URLs. The Set Banners dialog pre-fills
 * from that cache and writes edits back, and onDestroy removes the listener. The send button
 * builds a JSON payload and hands it to sendNotification, which posts it through a shared Volley
 * queue with auth headers attached. The bottom bar switches to the other admin screens.
 */
package com.telvizo.plantsapp;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.material.textfield.TextInputEditText;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.HashMap;
import java.util.Map;

import me.ibrahimsn.lib.OnItemSelectedListener;
import me.ibrahimsn.lib.SmoothBottomBar;

import org.json.JSONException;
import org.json.JSONObject;

public class Admin_Notification extends AppCompatActivity {
    //constant
    private final String FCM_API = System.getProperty("plantsapp.fcm.api", "https://fcm.googleapis.com/fcm/send");
    /**
     * The "key=" prefix is the form the legacy FCM send endpoint expects in the Authorization
     * header; getHeaders attaches this value to every push request.
     */
    private final String serverKey =
            "key=" + "YOUR_FCM_SERVER_KEY";
    /**
     * Sent as the Content-Type header so the endpoint parses the request body as JSON.
     */
    private final String contentType = "application/json";
    final String TAG = "NOTIFICATION TAG";

    /**
     * Filled from the text fields on each send click; TOPIC is reset to the same topic path every
     * time before use.
     */
    String NOTIFICATION_TITLE;
    String NOTIFICATION_MESSAGE;
    String TOPIC;

    EditText edtTitle;
    EditText edtMessage;
    DatabaseReference BannerRef;
    ValueEventListener BannerListener;
    LayoutInflater layoutInflater;
    AlertDialog LoadingAlert;
    FirebaseDatabase firebaseDatabase;
    TextInputEditText Banner01TIET;
    TextInputEditText Banner02TIET;
    TextInputEditText Banner03TIET;
    /**
     * Latest banner URLs cached by the HomeFeed listener; they stay null until its first snapshot
     * arrives and are only read to pre-fill the edit dialog.
     */
    String Banner01Str;
    String Banner02Str;
    String Banner03Str;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin__notification);


        edtTitle = findViewById(R.id.edtTitle);
        edtMessage = findViewById(R.id.edtMessage);
        Button btnSend = findViewById(R.id.btnSend);

        firebaseDatabase = FirebaseDatabase.getInstance();
        // The node holding image01, image02 and image03, each with an imageurl child; the listener
        // below reads these paths and the Update button writes them.
        BannerRef = firebaseDatabase.getReference("HomeFeed/");
        // The listener handle is kept so onDestroy can detach it; addValueEventListener fires once
        // with current data and again on every change, so the cache tracks edits made elsewhere.
        BannerListener = BannerRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // A missing child yields null here rather than an exception, since getValue on an
                // absent path returns null.
                Banner01Str = snapshot.child("image01").child("imageurl").getValue(String.class);
                Banner02Str = snapshot.child("image02").child("imageurl").getValue(String.class);
                Banner03Str = snapshot.child("image03").child("imageurl").getValue(String.class);

            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });

        Button SetBanners = findViewById(R.id.SetBannersBtn);
        SetBanners.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(Admin_Notification.this,
                        R.style.CustomAlertDialog);
                builder.setTitle("Set/Change Banner Images");
                layoutInflater = getLayoutInflater();
                // Inflated with a null parent, so a fresh dialog view is built on every click and
                // the text fields below belong only to this dialog.
                View dialogView = layoutInflater.inflate(R.layout.set_banner_images,null);
                TextInputEditText Banner01TIET = dialogView.findViewById(R.id.Banner01ET);
                TextInputEditText Banner02TIET = dialogView.findViewById(R.id.Banner02ET);
                TextInputEditText Banner03TIET = dialogView.findViewById(R.id.Banner03ET);
                Button UpdateBtn = dialogView.findViewById(R.id.UpdateBtn);

                // Pre-fill with the cached URLs so the admin edits the current values; if no
                // snapshot has arrived yet, the fields start without them.
                Banner01TIET.setText(Banner01Str);
                Banner02TIET.setText(Banner02Str);
                Banner03TIET.setText(Banner03Str);

                UpdateBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String Banner01StrTemp = Banner01TIET.getText().toString();
                        String Banner02StrTemp = Banner02TIET.getText().toString();
                        String Banner03StrTemp = Banner03TIET.getText().toString();

                        // The three paths are written by separate setValue calls, so each URL is
                        // stored even when unchanged, and an empty field stores an empty string.
                        BannerRef.child("image01").child("imageurl").setValue(Banner01StrTemp);
                        BannerRef.child("image02").child("imageurl").setValue(Banner02StrTemp);
                        BannerRef.child("image03").child("imageurl").setValue(Banner03StrTemp);
                        // The dialog closes and the toast shows right after the writes are issued,
                        // without waiting for the database to confirm them.
                        LoadingAlert.dismiss();
                        Toast.makeText(Admin_Notification.this, "Successfully Updated",
                                Toast.LENGTH_SHORT).show();
                    }
                });



                // Only the later setCancelable(true) takes effect, because create() reads the
                // builder's final state, so a back press or an outside tap also closes this
                // dialog.
                builder.setCancelable(false);
                builder.setView(dialogView);
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        LoadingAlert.dismiss();
                    }
                });
                builder.setCancelable(true);
                // Kept in a field so the Update and Cancel handlers, which are created before the
                // dialog exists, can dismiss it.
                LoadingAlert = builder.create();
                LoadingAlert.show();

            }
        });


        SmoothBottomBar NotificationsBottomBar = findViewById(R.id.NotificationsBottomBar);
        // Index 2 marks this screen as active, and selecting it again does nothing; 0 and 1 open
        // the admin home or the order list and finish this activity so it leaves the back stack.
        NotificationsBottomBar.setActiveItem(2);
        NotificationsBottomBar.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public boolean onItemSelect(int i) {
                switch (i) {
                    case 0:
                        startActivity(new Intent(Admin_Notification.this, AdminActivity.class));
                        finish();
                        break;
                    case 1:
                        startActivity(new Intent(Admin_Notification.this,
                                ViewOrderListActivity.class));
                        finish();
                        break;
                    case 2:

                        break;

                }
                return true;
            }
        });

        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //the topic will be sent via FCM by this servers KEY
                TOPIC = "/topics/userABC";
                NOTIFICATION_TITLE = edtTitle.getText().toString();
                NOTIFICATION_MESSAGE = edtMessage.getText().toString();
                // The payload takes the shape {"to": topic, "data": {"title": ..., "message":
                // ...}}; using a data block rather than a notification block leaves display up to
                // the receiving app.
                JSONObject notification = new JSONObject();
                JSONObject notificationBody = new JSONObject();
                try {

                    notificationBody.put("title", NOTIFICATION_TITLE);
                    notificationBody.put("message", NOTIFICATION_MESSAGE);

                    notification.put("to", TOPIC);
                    notification.put("data", notificationBody);

                } catch (JSONException e) {
                    // A failed put is only logged; the request is still sent with whatever fields
                    // were added.
                    Log.e(TAG, "onCreate: " + e.getMessage());
                }

                sendNotification(notification);

            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detach the banner listener so it stops writing to fields of a destroyed activity.
        BannerRef.removeEventListener(BannerListener);
    }

    /**
     * Volley's JsonObjectRequest uses POST because a body is given, and it delivers the response
     * or error on the main thread, so the UI calls in both listeners are allowed.
     */
    private void sendNotification(JSONObject notification) {
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(FCM_API, notification,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.i(TAG, "onResponse: " + response.toString());
                        // The inputs are cleared only on success, so a failed send leaves the text
                        // in place for another try.
                        edtTitle.setText("");
                        edtMessage.setText("");


                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(Admin_Notification.this, "Request error", Toast.LENGTH_LONG).show();
                        Log.i(TAG, "onErrorResponse: Didn't work");

                    }
                }) {


            // Volley calls this while building the request, adding the server key and JSON content
            // type to each send.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("Authorization", serverKey);
                params.put("Content-Type", contentType);
                return params;
            }
        };
        // Handed to MySingleton's request queue, obtained with the application context rather than
        // the activity.
        MySingleton.getInstance(getApplicationContext()).addToRequestQueue(jsonObjectRequest);
    }


}
