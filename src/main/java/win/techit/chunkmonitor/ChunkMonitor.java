/*
 * Counts newly generated chunks per player and shows a boss bar naming whoever is generating them
 * fastest. Each new chunk is credited to the nearest online player in the same world, if that
 * player is within the configured distance, and added to that player's entry in
 * currentIntervalCounts. A repeating timer drains those counts into per-player 60-slot
 * RollingCounters, picks the highest per-minute rate, and shows, recolors or hides the shared bar
 * against the configured thresholds. isDisplaying records whether the bar currently has viewers,
 * so players who join while it is shown are added too.
 */
package win.techit.chunkmonitor;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.world.ChunkLoadEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class ChunkMonitor extends JavaPlugin implements Listener {
    //                                 player UUID  rolling count over the last 60 update intervals
    private final Map<UUID, RollingCounter> chunkCounts = new ConcurrentHashMap<>();

    //                                             player UUID  chunks generated during 1 update interval
    private final Map<UUID, Integer> currentIntervalCounts = new ConcurrentHashMap<>();

    /**
     * One bar shared by every viewer, created in onEnable before the timer starts so
     * updateChunkStats never sees it null.
     */
    private BossBar bossBar;
    /**
     * True from the moment all online players are added until removeAll hides the bar.
     */
    private boolean isDisplaying = false;
    private ConfigManager configManager;

    @Override
    public void onEnable() {
        configManager = new ConfigManager(this);
        configManager.saveDefaultConfig();
        getServer().getPluginManager().registerEvents(this, this);
        bossBar = Bukkit.createBossBar("ChunkMonitor", BarColor.GREEN, BarStyle.SOLID);
        int updateIntervalTicks = configManager.getUpdateIntervalTicks();
        // Delay and period are both updateIntervalTicks, so with 20 ticks the stats update once
        // per second and each run fills one slot of every rolling counter.
        new BukkitRunnable() {
            @Override
            public void run() {
                updateChunkStats();
            }
        }.runTaskTimer(this, updateIntervalTicks, updateIntervalTicks);
        getLogger().info("ChunkMonitor has been enabled!");
    }

    @Override
    public void onDisable() {
        // Detaches the bar from every player so it does not linger after the plugin stops.
        bossBar.removeAll();
        getLogger().info("ChunkMonitor has been disabled!");
    }

    @EventHandler
    public void onChunkLoad(ChunkLoadEvent event) {
        // Loads of chunks that already existed are ignored; only freshly generated chunks count.
        if (event.isNewChunk()) {
            Player nearestPlayer = findNearestPlayer(event);
            if (nearestPlayer != null) {
                UUID uuid = nearestPlayer.getUniqueId();
                // A player's first chunk in an interval starts the count at 1.
                currentIntervalCounts.put(uuid, currentIntervalCounts.getOrDefault(uuid, 0) + 1);
            }
        }
    }

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        if (isDisplaying) {
            bossBar.addPlayer(event.getPlayer());
        }
    }

    private Player findNearestPlayer(ChunkLoadEvent event) {
        // Chunk coordinates times 16 give the chunk's corner block, and adding 8 gives its center,
        // e.g. chunk x -2 gives block -24.
        int centerX = (event.getChunk().getX() * 16) + 8;
        int centerZ = (event.getChunk().getZ() * 16) + 8;
        Player nearestPlayer = null;
        double nearestDistanceSquared = Double.MAX_VALUE;
        for (Player player : Bukkit.getOnlinePlayers()) {
            if (player.getWorld().equals(event.getWorld())) {
                // The target uses the player's own Y, so only horizontal distance counts, e.g. a
                // player at x 0, z 0 and a center at 30, 40 give 2500.
                double distanceSquared = player.getLocation().distanceSquared(
                        new Location(player.getWorld(), centerX, player.getLocation().getY(), centerZ)
                );
                if (distanceSquared < nearestDistanceSquared) {
                    nearestDistanceSquared = distanceSquared;
                    nearestPlayer = player;
                }
            }
        }
        // Only attribute to a player if within the maximum distance
        double maxDistance = configManager.getMaxAttributionDistance();
        // With no player in the chunk's world the distance stays at Double.MAX_VALUE and fails the
        // check; a squared distance of 2500 is 50 blocks, inside the default 200.
        return Math.sqrt(nearestDistanceSquared) <= maxDistance ? nearestPlayer : null;
    }

    private void updateChunkStats() {
        // Pushes this interval's count into each active player's counter, creating a 60-slot
        // counter on first activity.
        for (UUID uuid : currentIntervalCounts.keySet()) {
            int count = currentIntervalCounts.getOrDefault(uuid, 0);
            chunkCounts.computeIfAbsent(uuid, id -> new RollingCounter(60)).add(count);
        }
        // Players with no new chunks this interval get a 0 so their window still advances and old
        // counts age out; counters are never removed.
        for (UUID uuid : chunkCounts.keySet()) {
            if (!currentIntervalCounts.containsKey(uuid)) {
                chunkCounts.get(uuid).add(0);
            }
        }
        // Cleared only after both loops so the next interval starts from zero.
        currentIntervalCounts.clear();

        UUID topPlayer = null;
        double topRate = 0.0;
        // Strict comparison keeps the first of tied players, and leaves topPlayer null if every
        // rate is 0.
        for (Map.Entry<UUID, RollingCounter> entry : chunkCounts.entrySet()) {
            double avg = entry.getValue().getAveragePerMinute(configManager.getUpdateIntervalTicks());
            if (avg > topRate) {
                topRate = avg;
                topPlayer = entry.getKey();
            }
        }

        double minThreshold = configManager.getMinDisplayThreshold();
        double yellowThreshold = configManager.getYellowThreshold();
        double redThreshold = configManager.getRedThreshold();

        if (topRate >= minThreshold) {
            String playerName = "Unknown";
            if (topPlayer != null) {
                // Bukkit.getPlayer returns null for a player who has gone offline, leaving the
                // name as "Unknown".
                Player player = Bukkit.getPlayer(topPlayer);
                if (player != null) {
                    playerName = player.getName();
                }
            }

            bossBar.setTitle(playerName + " is generating " + String.format("%.2f", topRate) + " chunks per minute");

            // Red is tested before yellow, so with the file defaults 200 and 1000 a rate of 150 is
            // green, 500 yellow and 1000 red.
            if (topRate < yellowThreshold) {
                bossBar.setColor(BarColor.GREEN);
            } else if (topRate >= redThreshold) {
                bossBar.setColor(BarColor.RED);
            } else {
                bossBar.setColor(BarColor.YELLOW);
            }

            // All online players are added only when the bar first appears; later joiners are
            // added by onPlayerJoin.
            if (!isDisplaying) {
                for (Player player : Bukkit.getOnlinePlayers()) {
                    bossBar.addPlayer(player);
                }
                isDisplaying = true;
            }
        } else if (isDisplaying) {
            bossBar.removeAll();
            isDisplaying = false;
        }
    }
}
