package com.google.android.gms.tasks;

/** Stand-in for the Play services listener of a failed Task. */
public interface OnFailureListener {
    void onFailure(Exception e);
}
