// Stand-in for Firebase Authentication's result of a sign-in (see FirebaseAuth): the app reads nothing of it.
package com.google.firebase.auth;

public interface AuthResult {
}
