/*
 * Response bean that carries a GivenGiftData payload on top of BaseResult's fields; @Keep stops
 * code shrinking from removing or renaming it.
 */
package com.common.common.givengift.bean;

import androidx.annotation.Keep;

import app.util.BaseResult;

@Keep
public class PayQryGivenGiftOut  extends BaseResult {

    private GivenGiftData data;

    public GivenGiftData getData() {
        return data;
    }

    public void setData(GivenGiftData data) {
        this.data = data;
    }
}
