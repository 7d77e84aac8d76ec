// Stand-in for a Cloud Firestore document as read (see FirebaseFirestore).
package com.google.firebase.firestore;

public class DocumentSnapshot {

    private final String json;

    DocumentSnapshot(String json) {
        this.json = json;
    }

    // A new object built from the stored data.
    public <T> T toObject(Class<T> valueType) {
        return FirebaseFirestore.GSON.fromJson(json, valueType);
    }
}
