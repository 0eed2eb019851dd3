package com.google.firebase.database;

/**
 * Replacement (stubs/): hears the snapshots of one path.
 */
public interface ValueEventListener {
    void onDataChange(DataSnapshot dataSnapshot);

    void onCancelled(DatabaseError databaseError);
}
