// Stand-in for Firebase Realtime Database's DatabaseError. The in-memory database never cancels a
// listener, so nothing creates one; it exists for the listeners' signatures.
package com.google.firebase.database;

public class DatabaseError {
}
