/*
 * Each test starts a fresh server in its own temporary folder through HostTest.start, types
 * console lines with run, and then checks what players received, what the console logged, the
 * items on the ground, blocks and player state. The tests follow the mod's main jobs in turn:
 * writing the config and answering commands, death announcements, ghost mode and its limits,
 * revival skull particles, the revival ritual, death history across restarts, and the hr
 * subcommands. Players join by console line, and Alex is often teleported to 20 64 20 before Steve
 * dies at the spawn point 0 64 0.
 */
package com.norlaria.hardcorerevival;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.Optional;

import net.minecraft.core.component.DataComponents;
import net.minecraft.server.Main;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.component.ResolvableProfile;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

/** One short test a job, each driven from the server console. */
class JobsTest extends HostTest {

    @Test
    void startLoadsModWritesConfigAndAnswersCommands() throws Exception {
        // An empty config file is expected to be filled with the defaults, which the next lines
        // read back, including STANDARD as the death mode.
        start("");
        String config = Files.readString(folder.resolve("config/hardcorerevival-common.toml"));
        assertTrue(config.contains("[\"General Settings\"]") && config.contains("[\"HUD Configuration\"]"));
        assertTrue(config.contains("#Whether the mod is enabled") && config.contains("deathMode = \"STANDARD\""));
        // An unknown subcommand is expected to be logged as an error, and hr list with no ghosts
        // to answer with a plain message.
        run("hr bogus", "hr list");
        assertTrue(logged("Error: Unknown or incomplete command: hr bogus"));
        assertTrue(logged("No active ghosts."));
    }

    @Test
    void standardDeathIsAnnounced() throws Exception {
        start("");
        // A damage of 30 is more than the default 20 health, so Steve dies at 0 64 0, and Alex, 20
        // blocks away, is the watcher expected to receive the sound, title, subtitle and chat
        // line.
        run("join Alex", "tp Alex 20 64 20", "join Steve", "damage Steve 30");
        // The revival skull is expected to be the only ground item, tagged, glowing and carrying a
        // profile with just the name Steve, as SkullUtil builds it.
        ItemEntity skull = itemsOnGround().get(0);
        assertTrue(skull.getTags().contains("revival_skull") && skull.hasGlowingTag());
        assertEquals(Optional.of("Steve"), skull.getItem().<ResolvableProfile>get(DataComponents.PROFILE).name());
        assertTrue(got("Alex").containsAll(java.util.List.of("sound BELL_RESONATE", "title §cSteve has died!",
                "subtitle §eCoord: [0 64 0] (overworld)", "§c§l[DEAD] §rSteve died §e@ [0 64 0]")));
        // In STANDARD mode the dead player is left a spectator rather than made a ghost.
        assertTrue(player("Steve").isSpectator());
        run("hr history");
        // Only the prefix is checked, so the rest of the history line after "le " is not fixed by
        // this test.
        assertTrue(server.console.stream().anyMatch(l -> l.startsWith("§cSteve§r @ [0 64 0] (overworld) le ")));
    }

    @Test
    void ghostModeFromConfigMakesAGhost() throws Exception {
        start(GHOST_MODE);
        // The second damage hits Steve as a ghost, so health staying at 20 shows that ghosts take
        // no damage; the stone given first drops at death, making two ground items with the skull.
        run("join Alex", "tp Alex 20 64 20", "join Steve", "give Steve stone", "damage Steve 30", "damage Steve 5");
        ServerPlayer steve = player("Steve");
        assertEquals(20, steve.getHealth());
        assertEquals(GameType.ADVENTURE, steve.gameMode());
        assertTrue(steve.isInvisible() && steve.getEffect(MobEffects.INVISIBILITY) != null);
        assertTrue(steve.getAbilities().invulnerable);
        assertFalse(steve.getAbilities().mayBuild);
        assertEquals("ghosts_team", server.getScoreboard().getPlayersTeam("Steve").getName());
        // The anchor is kept in persistent data as a dimension id and block coordinates, here the
        // death spot 0 64 0.
        assertEquals("minecraft:overworld", steve.getPersistentData().getString("GhostAnchorDim"));
        assertEquals(64, steve.getPersistentData().getInt("GhostAnchorY"));
        assertTrue(steve.getInventory().items.isEmpty());
        assertEquals(2, itemsOnGround().size());
        assertTrue(got("Alex").contains("title §cSteve has died!"));
    }

    @Test
    void ghostIsHeldBack() throws Exception {
        start(GHOST_MODE);
        // Steve becomes a ghost first, so every later action is expected to be refused and logged,
        // leaving the stone block, Alex's health and the ground items as they were.
        run("join Alex", "join Steve", "damage Steve 30", "tp Alex 20 64 20", "setblock 1 64 1 stone",
                "use Steve 1 64 1", "useitem Steve", "interact Steve Alex", "hit Steve 1 64 1", "attack Steve Alex", "tick");
        assertTrue(logged("Steve using stone was refused"));
        assertTrue(logged("Steve using an item was refused"));
        assertTrue(logged("Steve interacting with Alex was refused"));
        assertTrue(logged("Steve hitting a block was refused"));
        assertEquals(Blocks.BY_NAME.get("stone"), block(1, 64, 1));
        assertTrue(logged("Steve attacking Alex was refused"));
        assertEquals(20, player("Alex").getHealth());
        // The one ground item is the revival skull; Steve had nothing in the inventory to drop.
        assertEquals(1, itemsOnGround().size());
        assertTrue(player("Steve").getInventory().items.isEmpty());
    }

    @Test
    void ghostIsMarkedInTabListAndChat() throws Exception {
        start(GHOST_MODE);
        run("join Alex", "join Steve", "damage Steve 30", "list", "chat Steve hello");
        // The tab list and the chat line both carry the red [DEAD] mark for the ghost.
        assertTrue(logged("Players online: Alex, §c[DEAD] Steve"));
        assertTrue(got("Alex").contains("<Steve> §c[DEAD] hello"));
    }

    @Test
    void ghostIsPutBackBeyondStayRadius() throws Exception {
        start(GHOST_MODE);
        // 100 blocks from the 0 64 0 anchor is beyond the default stay radius, so one tick is
        // expected to move Steve back to the centre of the anchor block, x 0.5.
        run("join Steve", "damage Steve 30", "tp Steve 100 64 0", "tick");
        assertEquals(0.5, player("Steve").getX());
        assertTrue(got("Steve").contains("action bar §cYou cannot wander too far from your place of death."));
    }

    @Test
    void revivalSkullShowsParticlesEveryTenTicks() throws Exception {
        start("");
        // Nine ticks after death give no particles; the tenth gives the first burst, one SOUL line
        // at the skull block's centre and three single DUST lines.
        run("join Steve", "damage Steve 30", "tick 9");
        assertFalse(server.console.stream().anyMatch(l -> l.startsWith("Particles")));
        run("tick");
        assertTrue(logged("Particles SOUL x3 at [0.5 64.5 0.5]"));
        assertEquals(3, server.console.stream().filter(l -> l.startsWith("Particles DUST(1 1 0) x1")).count());
    }

    @Test
    void loginPutsGhostStateBack() throws Exception {
        start(GHOST_MODE);
        // Leaving and joining again is expected to restore adventure mode, invisibility,
        // invulnerability and the ban on building from the stored ghost state.
        run("join Steve", "damage Steve 30", "leave Steve", "join Steve");
        ServerPlayer steve = player("Steve");
        assertEquals(GameType.ADVENTURE, steve.gameMode());
        assertTrue(steve.isInvisible() && steve.getAbilities().invulnerable);
        assertFalse(steve.getAbilities().mayBuild);
    }

    @Test
    void ritualRevivesAGhost() throws Exception {
        start(GHOST_MODE);
        run("join Alex", "join Steve", "damage Steve 30", "tick");
        run(RITUAL);
        run("place Alex 10 66 10");
        Level level = server.getLevel(Level.OVERWORLD);
        assertTrue(level.entities.stream().anyMatch(LightningBolt.class::isInstance));
        // A sample of the pattern, from the skull down to the base corners, is expected to be
        // cleared to air once the ritual succeeds.
        for (int[] p : new int[][] {{10, 66, 10}, {10, 65, 10}, {9, 65, 9}, {10, 64, 10}, {10, 64, 11}, {11, 64, 11}}) {
            assertEquals(Blocks.AIR, block(p[0], p[1], p[2]));
        }
        ServerPlayer steve = player("Steve");
        assertEquals(GameType.SURVIVAL, steve.gameMode());
        // The revived player is moved to the centre of the ritual column, x 10.5.
        assertEquals(10.5, steve.getX());
        assertFalse(steve.getPersistentData().getBoolean("IsGhost") || steve.isInvisible());
        assertNull(server.getScoreboard().getPlayersTeam("Steve"));
        // 13 is the default 20 less a lasting cost of 3 and a further 4 tied to the sickness; the
        // placer Alex gains 1, reaching 21.
        assertEquals(13, steve.getMaxHealth());
        assertEquals(13, steve.getHealth());
        assertNotNull(steve.getEffect(MobEffects.GLOWING));
        assertNotNull(steve.getEffect(MobEffects.WEAKNESS));
        assertEquals(21, player("Alex").getMaxHealth());
        // Resistance V from the ritual takes the whole hit, so it is not lethal.
        run("damage Steve 30");
        assertFalse(steve.getPersistentData().getBoolean("IsGhost"));
        // The temporary health loss ends with the sickness.
        run("tick 2400");
        assertNull(steve.getEffect(MobEffects.WEAKNESS));
        assertEquals(17, steve.getMaxHealth());
        assertTrue(got("Steve").contains("§6You have been revived... but at a cost to your soul."));
        assertTrue(got("Alex").contains("§aSteve has been brought back!"));
    }

    @Test
    void historyListsAndClears() throws Exception {
        start("");
        // history clear runs after save-all and before stop, so the restarted server must read an
        // empty history from the same folder.
        run("join Steve", "damage Steve 30", "save-all", "hr history clear", "stop");
        assertTrue(logged("§aDeath history cleared."));
        // Main.start on the same folder restarts with the saved world and config, whereas
        // HostTest.start would make a new folder.
        server = Main.start(folder);
        run("hr history");
        assertTrue(logged("No death history recorded."));
    }

    @Test
    void listShowsGhosts() throws Exception {
        start(GHOST_MODE);
        run("join Steve", "damage Steve 30", "hr list");
        assertTrue(logged("§6--- Active Ghosts ---"));
        assertTrue(logged("- Steve"));
    }

    @Test
    void disabledModAnnouncesNothing() throws Exception {
        start("");
        // While disabled, Steve's death drops no revival skull and sends no title; after hr
        // enable, Alex's death is announced again.
        run("hr disable", "join Steve", "damage Steve 30");
        assertTrue(itemsOnGround().stream().noneMatch(i -> i.getTags().contains("revival_skull")));
        assertFalse(got("Steve").contains("title §cSteve has died!"));
        run("hr enable", "join Alex", "damage Alex 30");
        assertTrue(got("Alex").contains("title §cAlex has died!"));
    }

    @Test
    void disabledHudSendsNoTitle() throws Exception {
        start("");
        // With the HUD off only the title is dropped; the chat death line still reaches Steve.
        run("hr hud disable", "join Steve", "damage Steve 30");
        assertTrue(got("Steve").stream().noneMatch(l -> l.startsWith("title")));
        assertTrue(got("Steve").contains("§c§l[DEAD] §rSteve died §e@ [0 64 0]"));
        run("hr hud enable", "join Alex", "damage Alex 30");
        assertTrue(got("Alex").contains("title §cAlex has died!"));
    }

    @Test
    void healthSetAndReset() throws Exception {
        start("");
        // health set adds 10 to the default 20, giving 30, and reset @a brings it back to 20.
        run("join Steve", "hr health set Steve 10");
        assertEquals(30, player("Steve").getMaxHealth());
        run("hr health reset @a");
        assertEquals(20, player("Steve").getMaxHealth());
    }

    @Test
    void infoShowsGhostState() throws Exception {
        start(GHOST_MODE);
        // A fresh ghost has all three health modifiers at zero and its anchor at the death block.
        run("join Steve", "damage Steve 30", "hr info Steve");
        assertTrue(logged("Status: §c[GHOST]"));
        assertTrue(logged("Health Modifiers: Penalty: 0.0, Reward: 0.0, Manual: 0.0"));
        assertTrue(logged("Ghost Anchor: [0, 64, 0] in minecraft:overworld"));
    }

    @Test
    void ghostCommandAndAnchor() throws Exception {
        start("");
        // Alex is made op so that "as Alex hr ghost true", with no target, turns Alex into a
        // ghost; the console has to name Steve.
        run("join Steve", "join Alex", "op Alex", "as Alex hr ghost true", "hr ghost true Steve", "hr ghost anchor Steve 5 70 -3");
        assertTrue(player("Alex").getPersistentData().getBoolean("IsGhost"));
        assertEquals(GameType.ADVENTURE, player("Steve").gameMode());
        assertEquals(-3, player("Steve").getPersistentData().getInt("GhostAnchorZ"));
        // @a turns both back: Steve returns to survival and Alex loses the ghost flag.
        run("hr ghost false @a");
        assertEquals(GameType.SURVIVAL, player("Steve").gameMode());
        assertFalse(player("Alex").getPersistentData().getBoolean("IsGhost"));
    }

    @Test
    void historyOutlivesRestart() throws Exception {
        start("");
        // stop with no save-all is expected to keep the death history for the restarted server.
        run("join Steve", "damage Steve 30", "stop");
        server = Main.start(folder);
        run("hr history");
        assertTrue(server.console.stream().anyMatch(l -> l.startsWith("§cSteve§r @ [0 64 0]")));
    }
}
