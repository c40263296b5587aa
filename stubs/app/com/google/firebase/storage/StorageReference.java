// Stand-in for Firebase Storage's StorageReference: a path under the local storage folder.
// putFile copies the picked file's bytes there; the download URL is a file: URL of that copy.
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.provider.FirebaseInitProvider;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StorageReference {
    private final File folder;
    private final String path;

    StorageReference(File folder, String path) {
        this.folder = folder;
        this.path = path;
    }

    public StorageReference child(String childPath) {
        return new StorageReference(folder, path.isEmpty() ? childPath : path + "/" + childPath);
    }

    public UploadTask putFile(Uri uri) {
        File file = new File(folder, path);
        // The whole copy runs here, on the calling thread; the real putFile uploads in the
        // background.
        try (InputStream in = FirebaseInitProvider.getApplicationContext().getContentResolver().openInputStream(uri)) {
            if (in == null) {
                throw new FileNotFoundException(uri.toString());
            }
            file.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
            return new UploadTask(this, null);
        } catch (IOException e) {
            file.delete();
            return new UploadTask(this, e);
        }
    }

    public Task<Uri> getDownloadUrl() {
        File file = new File(folder, path);
        if (!file.isFile()) {
            // A missing object fails with FileNotFoundException; the real SDK fails with a
            // StorageException.
            return Tasks.forException(new FileNotFoundException("no object at " + path));
        }
        return Tasks.forResult(Uri.fromFile(file));
    }
}
