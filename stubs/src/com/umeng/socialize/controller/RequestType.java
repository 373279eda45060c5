/*
 * Stand-in for the umeng social SDK (share / SNS sign-in), which no registry serves.
 * RequestType: the kind of service UMServiceFactory hands out; the app asks only for SOCIAL.
 */
package com.umeng.socialize.controller;

public enum RequestType {
    SOCIAL
}
