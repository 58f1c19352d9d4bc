// Stand-in for the Vallania SDK's Encodable: an entry of media metadata. applyTo adds it to a
// metadata builder (h1), toModel is the format it wraps (m0), toBytes the bytes it wraps.
package com.vallania.sdk.video.guava;

import com.vallania.sdk.video.exo.h1;
import com.vallania.sdk.video.exo.m0;

public interface Encodable {

    void applyTo(h1 model);

    m0 toModel();

    int describeContents();

    byte[] toBytes();
}
