/*
 * Serializable pair of a field id and its string value.
 */
package com.ak.app.lpq.models;

import java.io.Serializable;

public class BasketChoiceCustomFields implements Serializable {
    public int fieldid;
    public String value;
}
