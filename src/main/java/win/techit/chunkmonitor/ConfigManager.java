/*
 * Loads the plugin's tunable settings from its configuration file and exposes them through
 * getters. The constructor calls loadConfig, which reloads the file and replaces the field
 * initializers with values from the file, or with its own fallbacks for missing keys.
 * saveDefaultConfig then registers default values and a header and writes them back to disk. It
 * depends on the config object that loadConfig set.
 */
package win.techit.chunkmonitor;

import java.util.List;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class ConfigManager {

    private final JavaPlugin plugin;
    /**
     * Set by loadConfig; saveDefaultConfig dereferences it, so it must run after the constructor.
     */
    private FileConfiguration config;

    // Default values
    private int updateIntervalTicks = 20; // 1 second
    private double minDisplayThreshold = 250.0;
    private double yellowThreshold = 500.0;
    private double redThreshold = 1000.0;
    private double maxAttributionDistance = 200.0;

    public ConfigManager(JavaPlugin plugin) {
        this.plugin = plugin;
        loadConfig();
    }

    /**
     * Rereads the file from disk each call, so calling it again picks up edits made while the
     * server runs.
     */
    public void loadConfig() {
        // Ensure config file is saved
        plugin.saveDefaultConfig();
        // Reload config to get latest values
        plugin.reloadConfig();
        config = plugin.getConfig();

        // Load values with defaults
        updateIntervalTicks = config.getInt("update-interval-ticks", 20);
        // Missing keys take these fallbacks, not the field initializers, e.g.
        // min-display-threshold becomes 5.0 rather than 250.0.
        minDisplayThreshold = config.getDouble("min-display-threshold", 5.0);
        yellowThreshold = config.getDouble("yellow-threshold", 200.0);
        redThreshold = config.getDouble("red-threshold", 1000.0);
        maxAttributionDistance = config.getDouble("max-attribution-distance", 200.0);
    }

    /**
     * With copyDefaults enabled, saveConfig writes any default key absent from the file while
     * leaving values already set untouched.
     */
    public void saveDefaultConfig() {
        // Add defaults if they don't exist
        config.options().copyDefaults(true);

        // Add default values if they don't exist
        config.addDefault("update-interval-ticks", 20);
        config.addDefault("min-display-threshold", 5.0);
        config.addDefault("yellow-threshold", 200.0);
        config.addDefault("red-threshold", 1000.0);
        config.addDefault("max-attribution-distance", 200.0);

        // Add comments to the config file
        config.options().setHeader(List.of(
                "ChunkMonitor Configuration",
                "",
                "update-interval-ticks: How often to update the chunk count (20 ticks = 1 second)",
                "min-display-threshold: Minimum chunks per minute required to show the boss bar",
                "yellow-threshold: Chunks per minute threshold for yellow warning",
                "red-threshold: Chunks per minute threshold for red warning",
                "max-attribution-distance: Maximum distance in blocks to attribute chunk generation to a player"
        ));

        // Save the config
        plugin.saveConfig();
    }

    public int getUpdateIntervalTicks() {
        return updateIntervalTicks;
    }

    public double getMinDisplayThreshold() {
        return minDisplayThreshold;
    }

    public double getYellowThreshold() {
        return yellowThreshold;
    }

    public double getRedThreshold() {
        return redThreshold;
    }

    public double getMaxAttributionDistance() {
        return maxAttributionDistance;
    }
}
