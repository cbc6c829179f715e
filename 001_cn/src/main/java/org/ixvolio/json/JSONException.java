package org.ixvolio.json;

/**
 * Checked exception, so callers of the JSON code must catch or declare it.
 */
public class JSONException extends Exception {

    public JSONException(String message) {
        super(message);
    }

}
