package com.ak.app.lpq.models;

/**
 * Plain holder; fieldid starts at 0 and value at null until set.
 */
public class BasketChoiceCustomFields {
    public int fieldid;
    public String value;
}
