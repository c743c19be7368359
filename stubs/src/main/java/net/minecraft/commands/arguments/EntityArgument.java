// Stand-in for the host: Minecraft 1.21.1.
package net.minecraft.commands.arguments;

import java.util.Collection;
import java.util.Comparator;
import java.util.Deque;
import java.util.List;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

// A selector is a player's name, @a, @s or @p; it is kept as typed and resolved when read.
public class EntityArgument {
    public static ArgumentType<String> players() {
        return Deque::poll;
    }

    public static ArgumentType<String> player() {
        return words -> {
            // Only @a is refused here; Minecraft refuses any selector that can match more than one
            // player.
            if (words.peek().equals("@a")) {
                throw new CommandSyntaxException("Only one player is allowed, but the provided selector allows more than one");
            }
            return words.poll();
        };
    }

    public static Collection<ServerPlayer> getPlayers(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        String selector = context.getArgument(name, String.class);
        ServerPlayer self = context.getSource().getPlayer();
        List<ServerPlayer> all = context.getSource().getServer().getPlayerList().getPlayers();
        // The console stands at the world's spawn.
        double x = self == null ? MinecraftServer.SPAWN.getX() : self.getX();
        double y = self == null ? MinecraftServer.SPAWN.getY() : self.getY();
        double z = self == null ? MinecraftServer.SPAWN.getZ() : self.getZ();
        List<ServerPlayer> found = switch (selector) {
            case "@a" -> all;
            case "@s" -> self == null ? List.of() : List.of(self);
            case "@p" -> all.stream().min(Comparator.comparingDouble(p -> p.distanceToSqr(x, y, z))).stream().toList();
            default -> all.stream().filter(p -> p.getScoreboardName().equals(selector)).toList();
        };
        if (found.isEmpty()) {
            throw new CommandSyntaxException("No player was found");
        }
        return found;
    }

    public static ServerPlayer getPlayer(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        return getPlayers(context, name).iterator().next();
    }
}
