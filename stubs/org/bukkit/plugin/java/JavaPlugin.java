// Stand-in for the Bukkit API.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;
import org.yaml.snakeyaml.Yaml;

public class JavaPlugin {
    private Server server;
    private File dataFolder;
    private FileConfiguration config;

    public void init(Server server, File dataFolder) {
        this.server = server;
        this.dataFolder = dataFolder;
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public Server getServer() {
        return server;
    }

    public Logger getLogger() {
        return Logger.getLogger(dataFolder.getName());
    }

    private Path configFile() {
        return dataFolder.toPath().resolve("config.yml");
    }

    public void saveDefaultConfig() {
        try {
            if (!Files.exists(configFile())) {
                dataFolder.mkdirs();
                Files.copy(getClass().getResourceAsStream("/config.yml"), configFile());
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void reloadConfig() {
        try {
            // Throws if the file is missing and skips the jar's config.yml defaults, which
            // Bukkit's reloadConfig applies.
            config = new FileConfiguration(new Yaml().load(Files.readString(configFile())));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Null until reloadConfig; Bukkit loads it on first call.
     */
    public FileConfiguration getConfig() {
        return config;
    }

    public void saveConfig() {
        try {
            Files.writeString(configFile(), config.saveToString());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
