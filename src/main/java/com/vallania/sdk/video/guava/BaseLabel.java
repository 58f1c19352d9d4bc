/*
 * Holds one final label for Encodable subclasses, returning it from toString and passing this
 * instance to EncodableDefaults for model application, model conversion and byte encoding.
 */
package com.vallania.sdk.video.guava;

import app.util.encoding.EncodableDefaults;

public abstract class BaseLabel implements Encodable {
    public final String label;

    public BaseLabel(String label) {
        this.label = label;
    }

    // Delegates to the shared default implementation.
    @Override
    public void applyTo(com.vallania.sdk.video.exo.h1 model) {
        EncodableDefaults.applyTo(this, model);
    }

    @Override
    public com.vallania.sdk.video.exo.m0 toModel() {
        return EncodableDefaults.toModel(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        // Returns the stored label as is, so a null label makes this return null.
        return label;
    }

    @Override
    public byte[] toBytes() {
        return EncodableDefaults.toBytes(this);
    }
}
