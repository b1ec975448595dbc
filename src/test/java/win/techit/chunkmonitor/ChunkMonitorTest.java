/*
 * Drives the plug-in through the stub Server: each test writes a two-key config.yml, enables the
 * plug-in, joins Steve at the origin of world, then feeds chunk loads and ticks and checks the
 * first boss bar's title, colour and viewers.
 */
package win.techit.chunkmonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;

import org.bukkit.Server;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BossBar;
import org.bukkit.entity.Player;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ChunkMonitorTest {
    @Rule
    public TemporaryFolder plugins = new TemporaryFolder();
    private final Server server = new Server();
    private Path config;
    private Player steve;

    @Before
    public void start() throws Exception {
        config = plugins.newFolder("ChunkMonitor").toPath().resolve("config.yml");
        // Written before enable, so the plug-in reads these two values and must add the rest of
        // the keys itself.
        Files.writeString(config, "update-interval-ticks: 40\nmin-display-threshold: 2\n");
        server.enable(plugins.getRoot());
        steve = server.join("Steve", "world", 0, 0);
    }

    private BossBar load(int chunkX, int count, int ticks) throws Exception {
        for (int i = 0; i < count; i++) {
            server.loadChunk("world", chunkX, 0, true);
        }
        server.tick(ticks);
        return server.getBossBars().get(0);
    }

    @Test
    public void enableWritesAndReadsConfig() throws Exception {
        String text = Files.readString(config);
        assertTrue(text.startsWith("# ChunkMonitor Configuration\n") && text.endsWith("threshold: 2\nyellow-threshold: 200.0\nred-threshold: 1000.0\nmax-attribution-distance: 200.0\n"));
        // Expects no viewers at tick 20 and Steve at tick 40, in step with update-interval-ticks
        // 40.
        assertEquals(Set.of(), load(0, 4, 20).getPlayers());
        assertEquals(Set.of(steve), load(0, 0, 20).getPlayers());
    }

    @Test
    public void newChunkCountsForNearestPlayerInRange() throws Exception {
        server.join("Alex", "world", 100, 0);
        // An old chunk, one in another world and one far out of range must all be ignored, or
        // these plus the three below would give Steve four and show the bar.
        server.loadChunk("world", 0, 0, false);
        server.loadChunk("nether", 0, 0, true);
        server.loadChunk("world", -20, 0, true);
        assertEquals(Set.of(), load(0, 3, 40).getPlayers());
        // Chunk 5 lies nearer Alex at x 100 than Steve at x 0, so the four count for Alex.
        assertEquals("Alex is generating 2.00 chunks per minute", load(5, 4, 40).getTitle());
    }

    @Test
    public void barShowsRateInColourAndHides() throws Exception {
        Player alex = server.join("Alex", "world", 3000, 0);
        assertEquals(Set.of(), load(0, 3, 40).getPlayers());
        BossBar bar = load(0, 1, 40);
        assertEquals("Steve is generating 2.00 chunks per minute", bar.getTitle());
        assertEquals(Set.of(steve, alex), bar.getPlayers());
        assertEquals(BarColor.GREEN, bar.getColor());
        // Four chunks read as 2.00, so 400 in total reach yellow-threshold 200.0 and 2000 reach
        // red-threshold 1000.0.
        assertEquals(BarColor.YELLOW, load(0, 396, 40).getColor());
        assertEquals(BarColor.RED, load(0, 1600, 40).getColor());
        assertEquals(Set.of(), load(0, 0, 40 * 60).getPlayers());
    }

    @Test
    public void joiningPlayerGetsShownBar() throws Exception {
        BossBar bar = load(0, 4, 40);
        assertEquals(Set.of(steve, server.join("Alex", "world", 3000, 0)), bar.getPlayers());
    }

    @Test
    public void disableRemovesBar() throws Exception {
        BossBar bar = load(0, 4, 40);
        server.stop();
        assertEquals(Set.of(), bar.getPlayers());
    }
}
