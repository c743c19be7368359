/*
 * Checks the rules and error paths under the jobs in JobsTest with the same HostTest helpers: each
 * way the ritual refuses, a world that is not hardcore, how ritual costs add up, which hr commands
 * need permission and how bad arguments fail, the ten-entry limit on history, how health modifiers
 * are replaced, reset and clamped, when a ghost may interact, where the leash holds, and HUD
 * options read from the config.
 */
package com.norlaria.hardcorerevival;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

/** The rules, branches and error paths that the jobs rest on. */
class RulesTest extends HostTest {

    @Test
    void ritualRefusals() throws Exception {
        start("");
        run("join Alex", "join Steve");
        run(RITUAL);
        // With one poppy removed the pattern is incomplete, so Alex is told something is missing
        // and the head stays placed.
        run("setblock 9 65 9 air", "give Alex player_head Steve", "place Alex 10 66 10");
        assertTrue(got("Alex").contains("action bar Something is missing..."));
        assertEquals(Blocks.PLAYER_HEAD, block(10, 66, 10));
        run("setblock 9 65 9 poppy");
        // Bob never joined, Alex is the placer and Steve is alive: three refusals, each with its
        // own action bar message.
        revive("Alex", "Bob");
        revive("Alex", "Alex");
        revive("Alex", "Steve");
        assertTrue(got("Alex").containsAll(List.of("action bar It appears that this player is absent from this world.",
                "action bar Oh! That's you!", "action bar It appears that this player is still alive.")));
        // A head with no player name gets no message and leaves the pattern standing, so four
        // action bar lines in all: the missing poppy and the three names.
        run("give Alex player_head", "place Alex 10 66 10");
        assertEquals(Blocks.BY_NAME.get("oak_fence"), block(10, 65, 10));
        assertEquals(4, got("Alex").stream().filter(l -> l.startsWith("action bar")).count());
    }

    @Test
    void worldThatIsNotHardcoreHasNoAnnouncementNorRitual() throws Exception {
        // With hardcore=false in server.properties no skull drops, Alex receives nothing, and the
        // ritual leaves the spectator Steve as he is.
        start("", "hardcore=false");
        run("join Alex", "tp Alex 20 64 20", "join Steve", "damage Steve 30", "gamemode spectator Steve");
        assertTrue(itemsOnGround().isEmpty());
        assertTrue(got("Alex").isEmpty());
        revive("Alex", "Steve");
        assertTrue(player("Steve").isSpectator());
        assertEquals(Blocks.PLAYER_HEAD, block(10, 66, 10));
    }

    @Test
    void ritualCostsAddUpAndNoSicknessAtZeroDuration() throws Exception {
        // sicknessDuration 0 leaves only the lasting cost: 20 becomes 17 with no Weakness, a
        // second death and ritual takes it to 14, and Alex gains 1 each time, 20 to 22.
        start("[\"Ritual Settings\"]\nsicknessDuration = 0\n");
        run("join Alex", "tp Alex 20 64 20", "join Steve", "damage Steve 30");
        revive("Alex", "Steve");
        assertEquals(17, player("Steve").getMaxHealth());
        assertNull(player("Steve").getEffect(MobEffects.WEAKNESS));
        run("tick 200", "damage Steve 30");
        revive("Alex", "Steve");
        assertEquals(14, player("Steve").getMaxHealth());
        assertEquals(22, player("Alex").getMaxHealth());
    }

    @Test
    void permissions() throws Exception {
        start("");
        // A player without op can still read history and list; each command below is refused with
        // a message naming the whole input.
        run("join Bob", "as Bob hr history", "as Bob hr list");
        assertTrue(got("Bob").containsAll(List.of("No death history recorded.", "No active ghosts.")));
        for (String command : List.of("hr enable", "hr disable", "hr history clear", "hr hud disable",
                "hr health reset Bob", "hr info Bob", "hr ghost true")) {
            run("as Bob " + command);
            assertEquals("You do not have permission to use: " + command, got("Bob").get(got("Bob").size() - 1));
        }
        assertFalse(player("Bob").getPersistentData().getBoolean("IsGhost"));
        // From the console hr ghost true has no player to act on, and 41 and -21 fall outside the
        // range health set accepts, so Bob keeps max health 20.
        run("hr ghost true", "hr health set Bob 41", "hr health set Bob -21");
        assertTrue(logged("Error: A player is required to run this command here"));
        assertEquals(2, server.console.stream().filter(l -> l.startsWith("Error: Double must be within")).count());
        assertEquals(20, player("Bob").getMaxHealth());
    }

    @Test
    void historyShowsOnlyTheNewestTen() throws Exception {
        start("");
        run("join Steve");
        // Twelve deaths at x 0 to 11, each after switching back to survival; history shows only
        // the newest ten, x 2 to x 11, oldest first.
        for (int x = 0; x < 12; x++) {
            run("gamemode survival Steve", "tp Steve " + x + " 64 0", "damage Steve 30");
        }
        run("hr history");
        List<String> shown = server.console.stream().filter(l -> l.startsWith("§cSteve§r")).toList();
        assertEquals(10, shown.size());
        assertTrue(shown.get(0).startsWith("§cSteve§r @ [2 64 0]") && shown.get(9).startsWith("§cSteve§r @ [11 64 0]"));
    }

    @Test
    void healthModifiersAreReplacedResetAndClamped() throws Exception {
        start("");
        run("join Alex", "tp Alex 20 64 20", "join Steve", "damage Steve 30");
        revive("Alex", "Steve");
        // The second set replaces the first: 13 after revival with sickness, plus 3, gives 16.
        run("hr health set Steve 5", "hr health set Steve 3");
        assertEquals(16, player("Steve").getMaxHealth());
        run("hr health reset Steve");
        // The sickness modifier is not one that reset removes.
        assertEquals(16, player("Steve").getMaxHealth());
        // A negative set lowers max health, and current health is expected to follow it down to 6.
        run("hr health set Steve -10");
        assertEquals(6, player("Steve").getHealth());
    }

    @Test
    void ghostInteraction() throws Exception {
        start(GHOST_MODE);
        // allowInteraction is on by default, so a ghost opening a door goes through with five SOUL
        // particles at the door.
        run("join Steve", "damage Steve 30", "setblock 1 64 1 stone", "setblock 2 64 2 oak_door", "use Steve 2 64 2");
        assertTrue(logged("Particles SOUL x5 at [2.5 64.5 2.5]"));
        assertTrue(logged("oak_door opened"));
        // The ghost checks are expected to be skipped in creative mode and while the mod is
        // disabled.
        run("gamemode creative Steve", "use Steve 1 64 1", "gamemode adventure Steve", "hr disable", "useitem Steve");
        assertTrue(logged("Steve using stone went through"));
        assertTrue(logged("Steve using an item went through"));
        // A second server in a new folder turns allowInteraction off, and the same door use is
        // then refused.
        start(GHOST_MODE + "[\"Ghost Settings\"]\nallowInteraction = false\n");
        run("join Steve", "damage Steve 30", "setblock 2 64 2 oak_door", "use Steve 2 64 2");
        assertTrue(logged("Steve using oak_door was refused"));
    }

    @Test
    void leashHoldsOnlyInTheAnchorLevelAndWithARadius() throws Exception {
        start(GHOST_MODE);
        // 30 blocks is inside the default stay radius; in the nether, away from the overworld
        // anchor, the leash does not hold, and stayRadius 0 turns it off.
        run("join Steve", "damage Steve 30", "tp Steve 30 64 0", "tick");
        assertEquals(30, player("Steve").getX());
        run("tp Steve 100 64 0 nether", "tick");
        assertEquals(100, player("Steve").getX());
        start(GHOST_MODE + "[\"Ghost Settings\"]\nstayRadius = 0\n");
        run("join Steve", "damage Steve 30", "tp Steve 100 64 0", "tick");
        assertEquals(100, player("Steve").getX());
    }

    @Test
    void hudOptions() throws Exception {
        // The subtitle template fills {player}, {x}, {y}, {z} and {dimension}, and playDeathSound
        // false stops the bell sound.
        start("[\"General Settings\"]\nplayDeathSound = false\n[\"HUD Configuration\"]\nshowDimension = false\n"
                + "showCoordinates = false\nsubtitleTemplate = \"{player} fell at {x},{y},{z} in {dimension}\"\n");
        run("join Steve", "damage Steve 30");
        ServerPlayer steve = player("Steve");
        assertTrue(steve.received.contains("subtitle §eSteve fell at 0,64,0 in overworld"));
        assertFalse(steve.received.contains("sound BELL_RESONATE"));
    }
}
