// Stand-in for Firebase Storage (the real backend can't be had here): files are kept in the app's
// files folder, under firebase-storage/ and the reference's path.
package com.google.firebase.storage;

import com.google.firebase.provider.FirebaseInitProvider;

import java.io.File;

public class FirebaseStorage {
    private static FirebaseStorage instance;

    private final File folder;

    private FirebaseStorage(File folder) {
        this.folder = folder;
    }

    public static synchronized FirebaseStorage getInstance() {
        if (instance == null) {
            instance = new FirebaseStorage(new File(FirebaseInitProvider.getApplicationContext().getFilesDir(), "firebase-storage"));
        }
        return instance;
    }

    public StorageReference getReference() {
        return new StorageReference(folder, "");
    }
}
