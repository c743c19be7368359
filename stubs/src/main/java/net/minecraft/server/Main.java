// Stand-in for the host: Minecraft 1.21.1's dedicated server, with NeoForge's mod loading, run from its console.
package net.minecraft.server;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URI;
import java.net.URL;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Properties;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;
import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.PropertyMap;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ResolvableProfile;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ButtonBlock;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.TrapDoorBlock;
import net.minecraft.world.level.block.entity.SkullBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.util.TriState;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.ServerChatEvent;
import net.neoforged.neoforge.event.entity.player.AttackEntityEvent;
import net.neoforged.neoforge.event.entity.player.ItemEntityPickupEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

public class Main {
    public static void main(String[] args) throws Exception {
        MinecraftServer server = start(Path.of("."));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null && run(server, line); line = in.readLine()) {
        }
    }

    public static MinecraftServer start(Path folder) throws Exception {
        Properties properties = new Properties();
        Path file = folder.resolve("server.properties");
        if (Files.exists(file)) {
            try (Reader reader = Files.newBufferedReader(file)) {
                properties.load(reader);
            }
        }
        NeoForge.EVENT_BUS = BusBuilder.builder().build();
        // A missing hardcore property gives true here, while the vanilla server defaults it to
        // false.
        MinecraftServer server = new MinecraftServer(folder, Boolean.parseBoolean(properties.getProperty("hardcore", "true")));
        loadMods(folder);
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(server.dispatcher));
        server.log("Server started, hardcore=" + server.isHardcore());
        return server;
    }

    // Constructs each mod that a META-INF/neoforge.mods.toml names, from the @Mod class in the same jar or folder.
    private static void loadMods(Path folder) throws Exception {
        ClassLoader loader = Main.class.getClassLoader();
        for (URL url : Collections.list(loader.getResources("META-INF/neoforge.mods.toml"))) {
            URI uri = url.toURI();
            if (uri.getScheme().equals("jar")) {
                try {
                    FileSystems.newFileSystem(uri, Map.of());
                } catch (FileSystemAlreadyExistsException e) {
                    // opened by an earlier start
                }
            }
            Path toml = Path.of(uri);
            Path root = toml.getParent().getParent();
            List<String> modIds;
            try (Reader reader = Files.newBufferedReader(toml)) {
                List<Config> mods = new TomlParser().parse(reader).get("mods");
                modIds = mods.stream().map(mod -> mod.<String>get("modId")).toList();
            }
            try (Stream<Path> files = Files.walk(root)) {
                for (Path classFile : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                    String name = root.relativize(classFile).toString().replace('/', '.').replaceAll("\\.class$", "");
                    Class<?> type = Class.forName(name, false, loader);
                    Mod mod = type.getAnnotation(Mod.class);
                    if (mod != null && modIds.contains(mod.value())) {
                        type.getConstructor(IEventBus.class, ModContainer.class)
                                .newInstance(BusBuilder.builder().build(), new ModContainer(folder.resolve("config")));
                    }
                }
            }
        }
    }

    // Runs one console line; false once the server stops.
    public static boolean run(MinecraftServer server, String line) {
        String command = line.trim().replaceFirst("^/", "");
        String[] a = command.split(" +");
        try {
            switch (a[0]) {
                case "save-all" -> {
                    // Saves only the dimension data storage, while the game's save-all also writes
                    // chunks and player data; the offline map here is never written.
                    server.getDataStorage().save();
                    server.log("Saved the game");
                }
                case "stop" -> {
                    server.getDataStorage().save();
                    server.log("Stopping the server");
                    return false;
                }
                case "join" -> join(server, a[1]);
                case "leave" -> {
                    ServerPlayer player = player(server, a[1]);
                    server.getPlayerList().getPlayers().remove(player);
                    player.level().entities.remove(player);
                    server.offline.put(a[1], player);
                    server.log(a[1] + " left the game");
                }
                case "op" -> {
                    server.ops.add(a[1]);
                    server.log("Made " + a[1] + " a server operator");
                }
                case "as" -> {
                    ServerPlayer player = player(server, a[1]);
                    try {
                        server.dispatcher.execute(rest(a, 2), new CommandSourceStack(server, player, server.ops.contains(a[1]) ? 4 : 0));
                    } catch (CommandSyntaxException e) {
                        player.sendSystemMessage(Component.literal(e.getMessage()));
                    }
                }
                case "chat" -> {
                    ServerChatEvent event = NeoForge.EVENT_BUS.post(new ServerChatEvent(player(server, a[1]), Component.literal(rest(a, 2))));
                    if (!event.isCanceled()) {
                        String text = "<" + a[1] + "> " + event.getMessage().getString();
                        server.getPlayerList().getPlayers().forEach(p -> p.sendSystemMessage(Component.literal(text)));
                        server.log(text);
                    }
                }
                case "list" -> server.log("Players online: " + server.getPlayerList().getPlayers().stream().map(p -> {
                    // Names come from TabListNameFormat here, while vanilla /list shows each
                    // player's display name.
                    Component name = NeoForge.EVENT_BUS.post(new PlayerEvent.TabListNameFormat(p)).getDisplayName();
                    return name == null ? p.getScoreboardName() : name.getString();
                }).collect(Collectors.joining(", ")));
                case "gamemode" -> {
                    ServerPlayer player = player(server, a[2]);
                    player.setGameMode(GameType.valueOf(a[1].toUpperCase(Locale.ROOT)));
                    server.log("Set " + a[2] + "'s game mode to " + player.gameMode());
                }
                case "damage" -> hurt(server, player(server, a[1]), Float.parseFloat(a[2]));
                case "tp" -> {
                    ServerPlayer player = player(server, a[1]);
                    ServerLevel level = a.length > 5 ? server.getLevel(a[5].equals("nether") ? Level.NETHER : Level.OVERWORLD) : player.serverLevel();
                    player.teleportTo(level, Double.parseDouble(a[2]), Double.parseDouble(a[3]), Double.parseDouble(a[4]), player.getYRot(), 0);
                    server.log("Teleported " + a[1] + " to " + rest(a, 2));
                }
                case "give" -> {
                    ItemStack stack = new ItemStack(new Item(block(a[2])));
                    if (a.length > 3) {
                        stack.set(DataComponents.PROFILE, new ResolvableProfile(Optional.of(a[3]), Optional.empty(), new PropertyMap()));
                    }
                    player(server, a[1]).getInventory().add(stack);
                    server.log("Gave " + stack + " to " + a[1]);
                }
                case "setblock" -> server.getLevel(Level.OVERWORLD).setBlock(pos(a, 1), block(a[4]).defaultBlockState(), 3);
                case "place" -> place(server, player(server, a[1]), pos(a, 2));
                case "use" -> use(server, player(server, a[1]), pos(a, 2));
                case "useitem" -> post(server, new PlayerInteractEvent.RightClickItem(player(server, a[1])), a[1] + " using an item");
                case "interact" -> {
                    player(server, a[2]);
                    post(server, new PlayerInteractEvent.EntityInteract(player(server, a[1])), a[1] + " interacting with " + a[2]);
                }
                case "hit" -> {
                    ServerPlayer player = player(server, a[1]);
                    BlockPos pos = pos(a, 2);
                    if (post(server, new PlayerInteractEvent.LeftClickBlock(player, pos), a[1] + " hitting a block")) {
                        // The block breaks at once and no BlockEvent.BreakEvent is posted, unlike
                        // the game, where survival mining takes time and breaking posts that
                        // event.
                        player.level().setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
                    }
                }
                case "attack" -> {
                    ServerPlayer target = player(server, a[2]);
                    if (post(server, new AttackEntityEvent(player(server, a[1])), a[1] + " attacking " + a[2])) {
                        // Damage is a fixed 1 whatever is held, while the game's attack damage
                        // depends on the weapon.
                        hurt(server, target, 1);
                    }
                }
                case "tick" -> tick(server, a.length > 1 ? Integer.parseInt(a[1]) : 1);
                default -> server.dispatcher.execute(command, new CommandSourceStack(server, null, 4));
            }
        } catch (CommandSyntaxException e) {
            server.log("Error: " + e.getMessage());
        } catch (RuntimeException e) {
            server.log("Error: " + e);
        }
        return true;
    }

    private static void join(MinecraftServer server, String name) {
        ServerLevel overworld = server.getLevel(Level.OVERWORLD);
        ServerPlayer player = new ServerPlayer(overworld, new GameProfile(name));
        // A returning player is restored from the in-memory offline map, where the game instead
        // loads saved player data on login.
        ServerPlayer old = server.offline.remove(name);
        if (old != null) {
            player.restoreFrom(old);
        }
        player.moveTo(MinecraftServer.SPAWN.getX() + 0.5, MinecraftServer.SPAWN.getY(), MinecraftServer.SPAWN.getZ() + 0.5);
        overworld.entities.add(player);
        server.getPlayerList().getPlayers().add(player);
        server.log(name + " joined the game");
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    private static void hurt(MinecraftServer server, ServerPlayer player, float amount) {
        boolean hurt = player.hurt(player.level().damageSources().generic(), amount);
        server.log(player.getScoreboardName() + (hurt ? " took " + amount : " took no") + " damage, health " + player.getHealth());
    }

    // Uses the first item of the inventory, which is always a block item here.
    private static void place(MinecraftServer server, ServerPlayer player, BlockPos pos) {
        ItemStack stack = player.getInventory().items.stream().findFirst().orElse(null);
        if (stack == null || !player.getAbilities().mayBuild || player.isSpectator()) {
            server.log(player.getScoreboardName() + " places nothing");
            return;
        }
        Level level = player.level();
        BlockState old = level.getBlockState(pos);
        BlockState state = stack.getItem().getBlock().defaultBlockState();
        level.setBlock(pos, state, 3);
        if (state.is(Blocks.PLAYER_HEAD)) {
            level.setBlockEntity(new SkullBlockEntity(pos, stack.get(DataComponents.PROFILE)));
        }
        if (post(server, new BlockEvent.EntityPlaceEvent(level, pos, state, player), player.getScoreboardName() + " placing " + stack)) {
            player.getInventory().items.remove(stack);
        } else {
            level.setBlock(pos, old, 3);
        }
    }

    private static void use(MinecraftServer server, ServerPlayer player, BlockPos pos) {
        BlockState state = player.level().getBlockState(pos);
        Block block = state.getBlock();
        if (post(server, new PlayerInteractEvent.RightClickBlock(player, pos), player.getScoreboardName() + " using " + block)) {
            if (block instanceof DoorBlock || block instanceof TrapDoorBlock) {
                player.level().setBlock(pos, new BlockState(block, !state.open()), 3);
                server.log(block + (state.open() ? " closed" : " opened"));
            } else if (block instanceof ButtonBlock) {
                server.log(block + " pressed");
            }
        }
    }

    private static void tick(MinecraftServer server, int ticks) {
        for (int i = 0; i < ticks; i++) {
            server.gameTime++;
            for (ServerLevel level : server.getAllLevels()) {
                for (Entity entity : List.copyOf(level.entities)) {
                    if (entity instanceof ServerPlayer player) {
                        player.tickEffects();
                    }
                    // Only the Post event is posted; NeoForge also posts EntityTickEvent.Pre
                    // before each entity's tick.
                    NeoForge.EVENT_BUS.post(new EntityTickEvent.Post(entity));
                }
                for (Entity entity : List.copyOf(level.entities)) {
                    if (entity instanceof ServerPlayer player && !player.isSpectator()) {
                        pickUp(server, level, player);
                    }
                }
            }
        }
    }

    private static void pickUp(MinecraftServer server, Level level, ServerPlayer player) {
        for (Entity entity : List.copyOf(level.entities)) {
            // Pickup needs a squared distance of at most one, where the game uses the player's
            // enlarged bounding box.
            if (entity instanceof ItemEntity item && player.distanceToSqr(item.getX(), item.getY(), item.getZ()) <= 1) {
                // No ItemEntityPickupEvent.Post is posted after a pickup, unlike NeoForge.
                if (NeoForge.EVENT_BUS.post(new ItemEntityPickupEvent.Pre(player)).canPickup() == TriState.FALSE) {
                    server.log(player.getScoreboardName() + " may not pick up " + item.getItem());
                } else {
                    player.getInventory().add(item.getItem());
                    level.entities.remove(item);
                    server.log(player.getScoreboardName() + " picked up " + item.getItem());
                }
            }
        }
    }

    // Posts a cancellable event and says whether it went through.
    private static <T extends Event & ICancellableEvent> boolean post(MinecraftServer server, T event, String what) {
        boolean through = !NeoForge.EVENT_BUS.post(event).isCanceled();
        server.log(what + (through ? " went through" : " was refused"));
        return through;
    }

    private static ServerPlayer player(MinecraftServer server, String name) throws CommandSyntaxException {
        ServerPlayer player = server.getPlayerList().getPlayerByName(name);
        if (player == null) {
            throw new CommandSyntaxException("No player was found: " + name);
        }
        return player;
    }

    private static Block block(String name) throws CommandSyntaxException {
        Block block = Blocks.BY_NAME.get(name);
        if (block == null) {
            throw new CommandSyntaxException("Unknown block: " + name);
        }
        return block;
    }

    private static BlockPos pos(String[] a, int from) {
        return new BlockPos(Integer.parseInt(a[from]), Integer.parseInt(a[from + 1]), Integer.parseInt(a[from + 2]));
    }

    private static String rest(String[] a, int from) {
        return String.join(" ", Arrays.copyOfRange(a, from, a.length));
    }
}
