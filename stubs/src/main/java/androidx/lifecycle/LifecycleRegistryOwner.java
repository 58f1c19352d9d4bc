// Stand-in for androidx lifecycle-runtime's LifecycleRegistryOwner (an AAR): a LifecycleOwner
// whose lifecycle is a registry it drives itself.
package androidx.lifecycle;

public interface LifecycleRegistryOwner extends LifecycleOwner {
}
