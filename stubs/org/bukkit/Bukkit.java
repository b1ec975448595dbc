// Stand-in for the Bukkit API.
package org.bukkit;

import java.util.Collection;
import java.util.UUID;

import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.entity.Player;

public final class Bukkit {
    private static Server server;

    public static void setServer(Server value) {
        server = value;
    }

    /**
     * Ignores style, so the bar has none; Bukkit's bar keeps the given style.
     */
    public static BossBar createBossBar(String title, BarColor color, BarStyle style) {
        BossBar bar = new BossBar();
        bar.setTitle(title);
        bar.setColor(color);
        server.bossBars.add(bar);
        return bar;
    }

    public static Collection<Player> getOnlinePlayers() {
        return server.players.values();
    }

    public static Player getPlayer(UUID uniqueId) {
        return server.players.get(uniqueId);
    }
}
