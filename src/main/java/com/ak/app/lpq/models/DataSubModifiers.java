/*
 * Groups one option group's data: a group id, a sub-modifier id, a mandatory flag, a description
 * and a list of MenuDetailOptionsGroups.SimpleOption entries. Every value is set in the
 * constructor and exposed through plain getters and setters, with no validation or defaults.
 */
package com.ak.app.lpq.models;

import java.util.List;

public class DataSubModifiers
{
    Integer groupId;
    Integer subModifierId;
    /**
     * Boxed Boolean, so it may be null, and a condition such as if (getMandatory()) then throws
     * NullPointerException.
     */
    Boolean mandatory;
    String description;
    /**
     * Stored by reference from the constructor or setter, so the caller's list and this object
     * share any later changes.
     */
    List<MenuDetailOptionsGroups.SimpleOption> options;


    public DataSubModifiers(Integer groupId, Integer subModifierId, Boolean mandatory, String description, List<MenuDetailOptionsGroups.SimpleOption> options ) {
        this.groupId = groupId;
        this.subModifierId = subModifierId;
        this.mandatory = mandatory;
        this.description = description;
        this.options = options;    }

    public Integer getGroupId() {
        return groupId;
    }

    public void setGroupId(Integer groupId) {
        this.groupId = groupId;
    }

    public Integer getSubModifierId() {
        return subModifierId;
    }

    public void setSubModifierId(Integer subModifierId) {
        this.subModifierId = subModifierId;
    }

    public Boolean getMandatory() {
        return mandatory;
    }

    public void setMandatory(Boolean mandatory) {
        this.mandatory = mandatory;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<MenuDetailOptionsGroups.SimpleOption> getOptions() {
        return options;
    }

    public void setOptions(List<MenuDetailOptionsGroups.SimpleOption> options) {
        this.options = options;
    }



}
