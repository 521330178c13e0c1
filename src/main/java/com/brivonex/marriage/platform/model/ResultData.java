package com.brivonex.marriage.platform.model;

/**
 * The result type of ProfileActivity's saveUserInfo listener; it reads nothing from it.
 */
public class ResultData {
}
