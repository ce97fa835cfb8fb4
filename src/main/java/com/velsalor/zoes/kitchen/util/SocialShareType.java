/*
 * Lists social share channels, each holding a lowercase string label in its private type field.
 */
package com.velsalor.zoes.kitchen.util;

public enum SocialShareType {

    FACEBOOK("facebook"),
    EMAIL("email"),
    TWITTER("twitter"),
    MESSAGE("message"),
    UN_KNOWN("unkonown");

    private String type;

    SocialShareType(String type) {
        this.type = type;
    }

}
