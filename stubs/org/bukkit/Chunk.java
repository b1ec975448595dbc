// Stand-in for the Bukkit API.
package org.bukkit;

public record Chunk(World world, int x, int z) {
    public int getX() {
        return x;
    }

    public int getZ() {
        return z;
    }
}
