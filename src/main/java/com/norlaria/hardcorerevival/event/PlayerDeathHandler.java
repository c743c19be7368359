/*
 * Announces and records player deaths in hardcore worlds, then enforces the limits placed on
 * ghosts. In standard mode the vanilla death event triggers the shared announcement. In ghost
 * mode, lethal incoming damage is cancelled before it lands; the player is announced, their
 * inventory is dropped, they are marked a ghost, and an anchor position is saved in their
 * persistent data. The "IsGhost" flag and the GhostAnchor keys are the shared state that the
 * interaction, pickup, attack, login, chat, tab list and tick handlers read afterwards. Every
 * handler returns at once while MOD_ENABLED is false.
 */
package com.norlaria.hardcorerevival.event;

import com.norlaria.hardcorerevival.HardcoreRevival;
import com.norlaria.hardcorerevival.config.HardcoreRevivalConfig;
import com.norlaria.hardcorerevival.util.DeathHistory;
import com.norlaria.hardcorerevival.util.GhostUtil;
import com.norlaria.hardcorerevival.util.SkullUtil;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitlesAnimationPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;

import org.joml.Vector3f;

/**
 * All handlers are instance methods annotated with SubscribeEvent, so an instance of this class,
 * not the class itself, must be registered on the event bus for them to fire.
 */
public class PlayerDeathHandler {

    @SubscribeEvent
    public void onPlayerDeath(LivingDeathEvent event) {
        if (!HardcoreRevivalConfig.MOD_ENABLED.get()) return;
        if (event.getEntity() instanceof ServerPlayer player) {
            // Ghost mode records the death in onLivingDamage, so only standard mode is handled here.
            if (HardcoreRevivalConfig.DEATH_MODE.get() != HardcoreRevivalConfig.DeathMode.STANDARD) return;

            ServerLevel level = (ServerLevel) player.level();
            // Outside hardcore worlds the death goes ahead with no skull, history entry or
            // announcement.
            if (!level.getLevelData().isHardcore()) return;

            handleDeathCommon(player, event.getSource());
        }
    }

    @SubscribeEvent
    public void onLivingDamage(LivingDamageEvent.Pre event) {
        if (!HardcoreRevivalConfig.MOD_ENABLED.get()) return;
        if (event.getEntity() instanceof ServerPlayer player) {
            if (!player.level().getLevelData().isHardcore()) return;
            // Creative and spectator players never become ghosts and never have damage altered
            // here.
            if (player.isCreative() || player.isSpectator()) return;

            // If already a ghost, and they are somehow taking damage -> cancel it
            if (player.getPersistentData().getBoolean("IsGhost")) {
                // A ghost cannot die a second time, so the shared announcement is never repeated
                // for the same player.
                event.setNewDamage(0);
                return;
            }

            boolean isGhostMode = HardcoreRevivalConfig.DEATH_MODE.get() == HardcoreRevivalConfig.DeathMode.GHOST;
            
            if (isGhostMode) {
                // Damage left after armor, resistance and absorption at or above current health
                // counts as lethal; zeroing it here keeps the vanilla death from ever firing, so
                // onPlayerDeath never runs in ghost mode.
                if (player.getHealth() <= event.getNewDamage()) {
                    // Example: at health 4.0, damage of 4.0 or 6.0 counts as lethal and is zeroed,
                    // but damage of 3.5 passes through and leaves 0.5 health.
                    event.setNewDamage(0);
                    // This runs while the player is still alive and standing in place, so the
                    // skull, history entry and announcement all use the spot where the fatal hit
                    // landed.
                    handleDeathCommon(player, event.getSource());

                    // No vanilla death takes place, so without this call the ghost would keep
                    // their whole inventory.
                    player.getInventory().dropAll();
                    GhostUtil.setGhost(player);
                    // Store anchor point to prevent wandering away
                    player.getPersistentData().putInt("GhostAnchorX", (int) Math.floor(player.getX()));
                    player.getPersistentData().putInt("GhostAnchorY", (int) Math.floor(player.getY()));
                    player.getPersistentData().putInt("GhostAnchorZ", (int) Math.floor(player.getZ()));
                    player.getPersistentData().putString("GhostAnchorDim", player.level().dimension().location().toString());
                }
            }
        }
    }

    /**
     * Shared by both death modes. In order, it spawns a glowing skull, writes the death history,
     * plays a bell to everyone, sends the optional title, broadcasts a chat line and writes a log
     * line.
     */
    private void handleDeathCommon(ServerPlayer player, DamageSource source) {
        ServerLevel level = (ServerLevel) player.level();
        String playerName = player.getGameProfile().getName();

        // Спавн черепа игрока с эффектом свечения
        ItemStack skullStack = SkullUtil.createSkullForPlayer(playerName);
        ItemEntity skullEntity = new ItemEntity(level, player.getX(), player.getY(), player.getZ(), skullStack);
        // onEntityTick finds skulls by this tag to draw particles around them.
        skullEntity.addTag("revival_skull");
        skullEntity.setGlowingTag(true);
        level.addFreshEntity(skullEntity);

        // Координаты [X Y Z] и измерение
        int x = (int) Math.floor(player.getX());
        int y = (int) Math.floor(player.getY());
        int z = (int) Math.floor(player.getZ());
        // Only the path is kept, such as "overworld", and this short form is what the history,
        // title and log show.
        String dimensionId = level.dimension().location().getPath();

        // Store in death history
        DeathHistory history = DeathHistory.get(level.getServer());
        history.addEntry(playerName, new net.minecraft.core.BlockPos(x, y, z), dimensionId);

        // Звук колокола для всех игроков
        if (HardcoreRevivalConfig.PLAY_DEATH_SOUND.get()) {
            // The sound is sent to each online player, the dead one included, at a lowered pitch
            // of 0.8.
            level.getServer().getPlayerList().getPlayers().forEach(p ->
                    p.playNotifySound(SoundEvents.BELL_RESONATE, SoundSource.AMBIENT, 1.0f, 0.8f));
        }

        // Стандартное сообщение о смерти
        Component deathMessage = source.getLocalizedDeathMessage(player);

        // HUD объявление через Title/Subtitle
        if (HardcoreRevivalConfig.HUD_ENABLED.get()) {
            Component title = Component.literal("§c" + playerName + " has died!");
            StringBuilder subtitleBuilder = new StringBuilder();
            subtitleBuilder.append("§e");
            
            // Each enabled part ends with a space. Example with coordinates and dimension on and
            // an empty template: "§eCoord: [10 64 -3] (overworld) ", which the trim below cuts to
            // end at ")".
            if (HardcoreRevivalConfig.HUD_SHOW_COORDINATES.get()) {
                subtitleBuilder.append("Coord: [").append(x).append(" ").append(y).append(" ").append(z).append("] ");
            }
            if (HardcoreRevivalConfig.HUD_SHOW_DIMENSION.get()) {
                subtitleBuilder.append("(").append(dimensionId).append(") ");
            }

            String template = HardcoreRevivalConfig.HUD_SUBTITLE_TEMPLATE.get();
            // The template is appended after the built parts. Each placeholder is replaced
            // literally wherever it appears, and any other braces are left as they are.
            if (template != null && !template.isEmpty()) {
                String processedTemplate = template
                        .replace("{player}", playerName)
                        .replace("{x}", String.valueOf(x))
                        .replace("{y}", String.valueOf(y))
                        .replace("{z}", String.valueOf(z))
                        .replace("{dimension}", dimensionId);
                subtitleBuilder.append(processedTemplate);
            }
            
            // The trim drops the trailing space left by the last appended part.
            Component subtitle = Component.literal(subtitleBuilder.toString().trim());

            // The timings are in ticks: 10 to fade in, 100 to stay and 20 to fade out, which is
            // 0.5 s, 5 s and 1 s at 20 ticks per second.
            ClientboundSetTitlesAnimationPacket times = new ClientboundSetTitlesAnimationPacket(10, 100, 20);
            ClientboundSetTitleTextPacket titlePacket = new ClientboundSetTitleTextPacket(title);
            ClientboundSetSubtitleTextPacket subtitlePacket = new ClientboundSetSubtitleTextPacket(subtitle);

            // The order is timings, then subtitle, then title, because the client shows a title
            // when the title text arrives, so the timings and subtitle must already be set.
            level.getServer().getPlayerList().getPlayers().forEach(p -> {
                p.connection.send(times);
                p.connection.send(subtitlePacket);
                p.connection.send(titlePacket);
            });
        }

        // Системное сообщение в чате для всех игроков
        level.getServer().getPlayerList().getPlayers().forEach(p ->
                p.sendSystemMessage(Component.literal("§c§l[DEAD] §r")
                        .append(deathMessage)
                        .append(" §e@ [" + x + " " + y + " " + z + "]")));

        // Запись в логах сервера
        HardcoreRevival.LOGGER.info("Player {} died at [{} {} {}] in {}", playerName, x, y, z, dimensionId);
    }

    /**
     * Ghosts may only use doors, trapdoors and buttons, and only when the config allows it. Any
     * other right click on a block is cancelled, and creative players are never restricted.
     */
    @SubscribeEvent
    public void onRightClickBlock(net.neoforged.neoforge.event.entity.player.PlayerInteractEvent.RightClickBlock event) {
        if (!HardcoreRevivalConfig.MOD_ENABLED.get()) return;
        if (event.getEntity().isCreative()) return;
        if (event.getEntity().getPersistentData().getBoolean("IsGhost")) {
            // Check if interaction is allowed by config
            if (HardcoreRevivalConfig.GHOST_ALLOW_INTERACTION.get()) {
                // Check if block is a door, trapdoor or button
                net.minecraft.world.level.block.state.BlockState state = event.getLevel().getBlockState(event.getPos());
                // The instanceof checks also match subclasses of these block types.
                if (state.getBlock() instanceof net.minecraft.world.level.block.DoorBlock || 
                    state.getBlock() instanceof net.minecraft.world.level.block.TrapDoorBlock ||
                    state.getBlock() instanceof net.minecraft.world.level.block.ButtonBlock) {
                    
                    // Allow it and show soul particles at the block
                    ServerLevel level = (ServerLevel) event.getLevel();
                    // Five soul particles appear around the block centre with a spread of 0.2 and
                    // a speed of 0.05.
                    level.sendParticles(net.minecraft.core.particles.ParticleTypes.SOUL, 
                        event.getPos().getX() + 0.5, event.getPos().getY() + 0.5, event.getPos().getZ() + 0.5,
                        5, 0.2, 0.2, 0.2, 0.05);
                    
                    // The method returns without cancelling, so the normal door or button action
                    // still runs.
                    return;
                }
            }
            
            // This is reached for every other block, and for all blocks while interaction is
            // disabled.
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public void onRightClickItem(net.neoforged.neoforge.event.entity.player.PlayerInteractEvent.RightClickItem event) {
        if (!HardcoreRevivalConfig.MOD_ENABLED.get()) return;
        if (event.getEntity().isCreative()) return;
        if (event.getEntity().getPersistentData().getBoolean("IsGhost")) {
            // Ghosts cannot use held items.
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public void onEntityInteract(net.neoforged.neoforge.event.entity.player.PlayerInteractEvent.EntityInteract event) {
        if (!HardcoreRevivalConfig.MOD_ENABLED.get()) return;
        if (event.getEntity().isCreative()) return;
        if (event.getEntity().getPersistentData().getBoolean("IsGhost")) {
            // Ghosts cannot right-click entities.
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public void onLeftClickBlock(net.neoforged.neoforge.event.entity.player.PlayerInteractEvent.LeftClickBlock event) {
        if (!HardcoreRevivalConfig.MOD_ENABLED.get()) return;
        if (event.getEntity().isCreative()) return;
        if (event.getEntity().getPersistentData().getBoolean("IsGhost")) {
            // Ghosts cannot break or hit blocks.
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public void onItemPickup(net.neoforged.neoforge.event.entity.player.ItemEntityPickupEvent.Pre event) {
        if (!HardcoreRevivalConfig.MOD_ENABLED.get()) return;
        if (event.getPlayer().isCreative()) return;
        if (event.getPlayer().getPersistentData().getBoolean("IsGhost")) {
            // FALSE denies the pickup outright, whatever the default pickup rules would allow.
            event.setCanPickup(net.neoforged.neoforge.common.util.TriState.FALSE);
        }
    }

    @SubscribeEvent
    public void onAttackEntity(net.neoforged.neoforge.event.entity.player.AttackEntityEvent event) {
        if (!HardcoreRevivalConfig.MOD_ENABLED.get()) return;
        if (event.getEntity().isCreative()) return;
        if (event.getEntity().getPersistentData().getBoolean("IsGhost")) {
            // Ghosts cannot attack entities.
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public void onPlayerLogin(net.neoforged.neoforge.event.entity.player.PlayerEvent.PlayerLoggedInEvent event) {
        if (!HardcoreRevivalConfig.MOD_ENABLED.get()) return;
        if (event.getEntity() instanceof ServerPlayer player) {
            if (GhostUtil.isGhost(player)) {
                // Players whose saved state marks them as ghosts get setGhost applied again each
                // time they log in.
                GhostUtil.setGhost(player);
            }
        }
    }

    @SubscribeEvent
    public void onTabListName(net.neoforged.neoforge.event.entity.player.PlayerEvent.TabListNameFormat event) {
        if (!HardcoreRevivalConfig.MOD_ENABLED.get()) return;
        if (event.getEntity() instanceof ServerPlayer player) {
            if (GhostUtil.isGhost(player)) {
                // Ghosts are listed in the tab list with a red [DEAD] prefix.
                event.setDisplayName(Component.literal("§c[DEAD] ").append(player.getName()));
            }
        }
    }

    @SubscribeEvent
    public void onServerChat(net.neoforged.neoforge.event.ServerChatEvent event) {
        if (!HardcoreRevivalConfig.MOD_ENABLED.get()) return;
        // The prefix is added to the message component, so ghost chat is still sent rather than
        // blocked.
        if (GhostUtil.isGhost(event.getPlayer())) {
            // Prepend [DEAD] to the message
            event.setMessage(Component.literal("§c[DEAD] ").append(event.getMessage()));
        }
    }

    @SubscribeEvent
    public void onEntityTick(net.neoforged.neoforge.event.tick.EntityTickEvent.Post event) {
        if (!HardcoreRevivalConfig.MOD_ENABLED.get()) return;
        if (event.getEntity() instanceof ServerPlayer player) {
            if (GhostUtil.isGhost(player)) {
                // Restrict wandering distance from anchor point (death location)
                int stayRadius = HardcoreRevivalConfig.GHOST_STAY_RADIUS.get();
                // A radius of zero or less turns the leash off.
                if (stayRadius > 0) {
                    net.minecraft.nbt.CompoundTag data = player.getPersistentData();
                    // Only ghosts that have a saved anchor are held in place; a ghost without one
                    // can move freely.
                    if (data.contains("GhostAnchorX")) {
                        double ax = data.getInt("GhostAnchorX") + 0.5;
                        double ay = data.getInt("GhostAnchorY") + 0.5;
                        double az = data.getInt("GhostAnchorZ") + 0.5;
                        String adim = data.getString("GhostAnchorDim");

                        // Only check if in the same dimension
                        if (player.level().dimension().location().toString().equals(adim)) {
                            // Squared values are compared so no square root is needed. Example:
                            // with a radius of 16 the limit is 256, and a player 17 blocks away
                            // gives 289, which is over the limit and teleports them back.
                            double distSq = player.distanceToSqr(ax, ay, az);
                            if (distSq > (stayRadius * stayRadius)) {
                                // Teleport back to anchor
                                player.teleportTo(ax, ay, az);
                                // Passing true shows the text on the action bar instead of in
                                // chat.
                                player.displayClientMessage(Component.literal("§cYou cannot wander too far from your place of death."), true);
                            }
                        }
                    }
                }
                // Processing ends here for ghost players, so the skull branch below only ever
                // deals with item entities.
                return;
            }
        }

        if (event.getEntity() instanceof ItemEntity itemEntity) {
            if (itemEntity.getTags().contains("revival_skull")) {
                // Only the server sends particles; on the client side the method returns here.
                if (itemEntity.level().isClientSide) return;

                ServerLevel level = (ServerLevel) itemEntity.level();
                // A game time divisible by 10 comes once every 10 ticks, which is every half
                // second at 20 ticks per second.
                if (level.getGameTime() % 10 == 0) { // Each 0.5 sec
                    level.sendParticles(net.minecraft.core.particles.ParticleTypes.SOUL,
                            itemEntity.getX(), itemEntity.getY() + 0.5, itemEntity.getZ(),
                            3, 0.1, 0.1, 0.1, 0.02);

                    // Также добавим желтую искру для эффекта свечения
                    net.minecraft.core.particles.DustParticleOptions dust =
                            new net.minecraft.core.particles.DustParticleOptions(new Vector3f(1.0f, 1.0f, 0.0f), 1.0f);
                    // With h set to 0.5, 1.0 and 1.5, three yellow dust particles are stacked
                    // above the skull each time.
                    for (double h = 0.5; h < 2.0; h += 0.5) {
                        level.sendParticles(dust, itemEntity.getX(), itemEntity.getY() + h, itemEntity.getZ(), 1, 0.05, 0.05, 0.05, 0.02);
                    }
                }
            }
        }
    }


}
