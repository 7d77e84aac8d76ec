// Stand-in for a Cloud Firestore collection (see FirebaseFirestore). Its listeners hear on the main
// thread, after the call that changed it, as with the real one; a write that leaves a document as it
// was reports nothing.
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

public class CollectionReference {

    private final Map<String, String> documents = new TreeMap<>();
    private final List<EventListener<QuerySnapshot>> listeners = new ArrayList<>();
    private final Handler mainThread = new Handler(Looper.getMainLooper());

    public DocumentReference document(String documentPath) {
        return new DocumentReference(this, documentPath);
    }

    public void addSnapshotListener(EventListener<QuerySnapshot> listener) {
        listeners.add(listener);
        report(List.of(listener));
    }

    // Stores the document's JSON, or deletes the document where it is null.
    void write(String id, String json) {
        if (Objects.equals(documents.get(id), json)) {
            return;
        }
        if (json == null) {
            documents.remove(id);
        } else {
            documents.put(id, json);
        }
        report(new ArrayList<>(listeners));
    }

    private void report(List<EventListener<QuerySnapshot>> to) {
        List<DocumentSnapshot> snapshots = new ArrayList<>();
        for (String json : documents.values()) {
            snapshots.add(new DocumentSnapshot(json));
        }
        QuerySnapshot snapshot = new QuerySnapshot(snapshots);
        for (EventListener<QuerySnapshot> listener : to) {
            mainThread.post(() -> listener.onEvent(snapshot, null));
        }
    }
}
