/*
 * Serializable field description; id is boxed and may be null, and required defaults to false.
 */
package com.ak.app.lpq.models;

import java.io.Serializable;

public class CustomField implements Serializable {
    public Integer id;
    public String label;
    public String value;
    public String qualificationcriteria;
    public boolean required;
    public String validationregex;
}
