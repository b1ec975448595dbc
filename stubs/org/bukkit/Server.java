// Stand-in for the Minecraft server that loads the plug-in; its console (main) is the start.
package org.bukkit;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.UUID;

import org.bukkit.boss.BossBar;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.world.ChunkLoadEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
    private record Task(Runnable task, long first, long period) {
    }

    private final PluginManager pluginManager = new PluginManager();
    final Map<UUID, Player> players = new LinkedHashMap<>();
    final List<BossBar> bossBars = new ArrayList<>();
    private final List<Task> tasks = new ArrayList<>();
    private long currentTick;
    private JavaPlugin plugin;

    public static void main(String[] args) throws Exception {
        Server server = new Server();
        server.enable(new File("plugins"));
        Scanner in = new Scanner(System.in);
        while (in.hasNextLine()) {
            String[] words = in.nextLine().split("\\s+");
            try {
                switch (words[0]) {
                    case "join" -> server.join(words[1], words[2], Double.parseDouble(words[3]), Double.parseDouble(words[4]));
                    case "chunk", "oldchunk" -> server.loadChunk(words[1], Integer.parseInt(words[2]),
                            Integer.parseInt(words[3]), words[0].equals("chunk"));
                    case "tick" -> server.tick(Integer.parseInt(words[1]));
                    case "bar" -> server.bossBars.forEach(bar -> System.out.println(bar.getColor() + " " + bar.getTitle()
                            + " " + bar.getPlayers().stream().map(Player::getName).toList()));
                    case "stop" -> {
                        server.stop();
                        return;
                    }
                    default -> throw new IllegalArgumentException();
                }
            } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
                System.out.println("join <name> <world> <x> <z> | chunk|oldchunk <world> <chunkX> <chunkZ> | tick <n> | bar | stop");
            }
        }
        server.stop();
    }

    public void enable(File pluginsFolder) throws Exception {
        Bukkit.setServer(this);
        Map<String, String> description = new Yaml().load(Server.class.getResourceAsStream("/plugin.yml"));
        plugin = (JavaPlugin) Class.forName(description.get("main")).getConstructor().newInstance();
        plugin.init(this, new File(pluginsFolder, description.get("name")));
        plugin.onEnable();
    }

    public Player join(String name, String world, double x, double z) throws ReflectiveOperationException {
        Player player = new Player(UUID.randomUUID(), name, new Location(new World(world), x, 64, z));
        players.put(player.getUniqueId(), player);
        pluginManager.callEvent(new PlayerJoinEvent(player));
        return player;
    }

    public void loadChunk(String world, int chunkX, int chunkZ, boolean isNew) throws ReflectiveOperationException {
        pluginManager.callEvent(new ChunkLoadEvent(new Chunk(new World(world), chunkX, chunkZ), isNew));
    }

    public void tick(int count) {
        for (int i = 0; i < count; i++) {
            currentTick++;
            for (Task task : tasks) {
                if (currentTick >= task.first && (currentTick - task.first) % task.period == 0) {
                    task.task.run();
                }
            }
        }
    }

    public void schedule(Runnable task, long delay, long period) {
        tasks.add(new Task(task, currentTick + delay, period));
    }

    public void stop() {
        // Only calls onDisable; Bukkit's disablePlugin also cancels the plug-in's tasks and
        // unregisters its listeners, so here they keep running on later ticks and events.
        plugin.onDisable();
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    /**
     * Holds every bar made by createBossBar; Bukkit's getBossBars gives an iterator over keyed
     * bars only.
     */
    public List<BossBar> getBossBars() {
        return bossBars;
    }
}
