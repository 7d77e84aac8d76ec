// Stand-in for Cloud Firestore's snapshot listener (see FirebaseFirestore); this store never reports an error.
package com.google.firebase.firestore;

public interface EventListener<T> {
    void onEvent(T value, Exception error);
}
