// Stand-in for the Bukkit API.
package org.bukkit.event.world;

import org.bukkit.Chunk;
import org.bukkit.World;

public record ChunkLoadEvent(Chunk chunk, boolean isNewChunk) {
    public Chunk getChunk() {
        return chunk;
    }

    public World getWorld() {
        return chunk.world();
    }
}
