// Stand-in for a Cloud Firestore document reference (see FirebaseFirestore).
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class DocumentReference {

    private final CollectionReference collection;
    private final String id;

    DocumentReference(CollectionReference collection, String id) {
        this.collection = collection;
        this.id = id;
    }

    /**
     * Returns a finished task here; Firestore's task finishes once the server confirms the write.
     */
    public Task<Void> set(Object data) {
        collection.write(id, FirebaseFirestore.GSON.toJson(data));
        return Tasks.forResult(null);
    }

    public Task<Void> delete() {
        collection.write(id, null);
        return Tasks.forResult(null);
    }
}
