/*
 * Serializable option on a basket product that can nest further options through subModifiers,
 * forming a tree.
 */
package com.ak.app.lpq.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BasketChoices implements Serializable {
    public enum Type {
        MODIFIER_UNKNOWN,
        MODIFIER_RADIO,
        MODIFIER_CHECKBOX
    }

    public List<BasketChoiceCustomFields> customfields = new ArrayList<>();
    public double cost;
    public int id;
    public int indent;
    public int metric;
    public String name;
    public int optionid;
    public int optiongroupid;
    public int quantity;
    /**
     * Starts as MODIFIER_UNKNOWN until code sets a type.
     */
    public Type type = Type.MODIFIER_UNKNOWN;
    public List<BasketChoices> subModifiers = new ArrayList<>();
}
