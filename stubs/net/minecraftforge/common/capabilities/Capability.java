// Stand-in for Forge's Capability: a key to what an object can do.
package net.minecraftforge.common.capabilities;

public final class Capability<T> {
}
