// Stand-in for the host: Minecraft 1.21.1.
package net.minecraft.commands.arguments.coordinates;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.world.phys.Vec3;

public class Vec3Argument {
    public static ArgumentType<Vec3> vec3() {
        return words -> {
            try {
                // Unlike Minecraft, ~ and ^ are not read and whole x and z are not centred.
                return new Vec3(Double.parseDouble(words.poll()), Double.parseDouble(words.poll()), Double.parseDouble(words.poll()));
            } catch (NullPointerException | NumberFormatException e) {
                throw new CommandSyntaxException("Expected a position as x y z");
            }
        };
    }

    public static Vec3 getVec3(CommandContext<CommandSourceStack> context, String name) {
        return context.getArgument(name, Vec3.class);
    }
}
