package com.common.common.login;

/**
 * The signed-in user as the login module stores it (JSON, sealed, under "login_user_info").
 */
public class UserInfo {
    public String userId;
}
