// Stand-in for Fabric's Kit (Fabric is not served by the registry): one SDK that Fabric.with starts.
package io.fabric.sdk.android;

/**
 * Empty here, unlike Fabric's Kit, which declares abstract methods.
 */
public abstract class Kit<Result> {
}
