package com.google.firebase.database;

/**
 * Replacement (stubs/): the in-memory database never cancels a listener, so this is never made.
 */
public class DatabaseError {
}
