/*
 * Stand-in for the umeng social SDK (share / SNS sign-in), which no registry serves.
 * m_2: the service's answer to an entity request, handed to SocializeClientListener.a(int, m_2) beside
 * the status code; the app reads nothing of it.
 */
package com.umeng.socialize.bean;

public class m_2 {

    public m_2() {
    }
}
