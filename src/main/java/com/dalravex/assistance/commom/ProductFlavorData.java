/*
 * Flavor values that AppContext copies into GlobalVariable at startup, defaulting to the community
 * type and package name.
 */
package com.dalravex.assistance.commom;

import com.dalravex.assistance.GlobalVariable;

public class ProductFlavorData {

    public static int applicationType = GlobalVariable.communityZytType;//application type,默认传的是社区的
    public static String authorities = GlobalVariable.authoritiesCommunity;//包名--社区的


}
