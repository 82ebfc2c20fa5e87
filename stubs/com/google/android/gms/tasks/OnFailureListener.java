// Stand-in for Google Play services' OnFailureListener (c is onFailure).
package com.google.android.gms.tasks;

public interface OnFailureListener {
    void c(Exception e);
}
