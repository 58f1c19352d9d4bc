package com.common.route.age;

/**
 * Told when the user has answered the age question; isSure is whether the answer was confirmed.
 */
public interface AgeOptionListener {
    void onResult(boolean isSure);
}
