// Stand-in for Pangle's internal class qvw (an obfuscated name): a cached ad item.
// The project names it as a type only (AdCacheEntry).
package com.bykv.vk.openvk.sg.sg.sg.qvw;

public final class qvw {
}
