package com.common.common.givengift.bean;

import androidx.annotation.Keep;

/**
 * The data of the "given gift" query's answer.
 */
@Keep
public class GivenGiftData {
}
