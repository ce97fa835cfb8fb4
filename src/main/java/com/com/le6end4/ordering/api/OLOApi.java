package com.com.le6end4.ordering.api;

import java.util.ArrayList;
import java.util.List;

/**
 * Addresses, key and extra headers of the online-ordering API. Empty until the ordering settings
 * are loaded (OrderApiHelper.getOLOCloudConnectSetting). The urls carry no trailing "/";
 * siteUrl ends in "restaurants".
 */
public class OLOApi {
    public static String siteUrl = "";
    public static String userUrl = "";
    public static String orderUrl = "";
    public static String menuUrl = "";
    public static String key = "";
    public static List<HeaderApi> rHeader = new ArrayList<HeaderApi>();
}
