// Stand-in for the Bukkit API.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;

public record Player(UUID uniqueId, String name, Location location) {
    public UUID getUniqueId() {
        return uniqueId;
    }

    public String getName() {
        return name;
    }

    public World getWorld() {
        return location.world();
    }

    /**
     * Fixed at creation; stub players never move.
     */
    public Location getLocation() {
        return location;
    }
}
