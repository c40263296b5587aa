// Stand-in for Firebase Storage's UploadTask: the copy is made when putFile is called; success,
// failure and progress listeners are then called on the main thread, as the real task calls them.
package com.google.firebase.storage;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class UploadTask {
    private final TaskSnapshot snapshot;
    private final Task<TaskSnapshot> task;

    UploadTask(StorageReference reference, Exception failure) {
        snapshot = new TaskSnapshot(reference);
        task = failure == null ? Tasks.forResult(snapshot) : Tasks.<TaskSnapshot>forException(failure);
    }

    public UploadTask addOnSuccessListener(OnSuccessListener<? super TaskSnapshot> listener) {
        task.addOnSuccessListener(listener);
        return this;
    }

    public UploadTask addOnFailureListener(OnFailureListener listener) {
        task.addOnFailureListener(listener);
        return this;
    }

    public UploadTask addOnProgressListener(OnProgressListener<? super TaskSnapshot> listener) {
        // One progress call is posted for each listener, even after a failed copy; the real task
        // reports progress while bytes are sent.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onProgress(snapshot);
            }
        });
        return this;
    }

    public class TaskSnapshot {
        private final StorageReference reference;

        TaskSnapshot(StorageReference reference) {
            this.reference = reference;
        }

        public StorageReference getStorage() {
            return reference;
        }
    }
}
