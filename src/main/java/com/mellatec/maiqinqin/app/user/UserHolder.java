/*
 * Declares only a private static self-typed field named INSTANCE.
 */
package com.mellatec.maiqinqin.app.user;

public class UserHolder {

    private static UserHolder INSTANCE;
}
