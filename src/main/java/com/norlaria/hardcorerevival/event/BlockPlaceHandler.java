/*
 * Reacts to a player placing a player head in a hardcore world: when the blocks around the head
 * form the full ritual pattern and the head's owner is an online player who is a ghost or
 * spectator, that player is brought back. onBlockPlace filters the event, reads the owner name
 * from the head's block entity and checks the pattern. revivePlayer then consumes the blocks,
 * teleports the target, changes max health on both players through named attribute modifiers and
 * applies timed effects. onSicknessExpired drops the temporary max-health modifier when weakness
 * ends, relying on revivePlayer having given weakness for the same span.
 */
package com.norlaria.hardcorerevival.event;

import com.norlaria.hardcorerevival.HardcoreRevival;
import com.norlaria.hardcorerevival.config.HardcoreRevivalConfig;
import com.norlaria.hardcorerevival.ritual.RitualPattern;
import com.norlaria.hardcorerevival.util.GhostUtil;

import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.component.ResolvableProfile;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.SkullBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.living.MobEffectEvent;
import net.neoforged.neoforge.event.level.BlockEvent;

/**
 * The handlers are instance methods marked SubscribeEvent, so an instance of this class must be
 * registered on the event bus for them to run.
 */
public class BlockPlaceHandler {

    @SubscribeEvent
    public void onBlockPlace(BlockEvent.EntityPlaceEvent event) {
        // Guards run in order: config switch, a server-side player as placer, then the hardcore
        // flag; any failing guard ends the handler silently.
        if (!HardcoreRevivalConfig.MOD_ENABLED.get()) return;
        if (!(event.getEntity() instanceof ServerPlayer placer)) return;
        // The cast holds because a ServerPlayer placer only appears on the server side.
        ServerLevel level = (ServerLevel) event.getLevel();
        if (!level.getLevelData().isHardcore()) return;

        BlockState placed = event.getPlacedBlock();
        // Both the floor and the wall variant of the player head count.
        if (!placed.is(Blocks.PLAYER_HEAD) && !placed.is(Blocks.PLAYER_WALL_HEAD)) return;

        BlockPos skullPos = event.getPos();
        // A null or empty name means the head has no named owner, so nothing happens and no error
        // is shown.
        String targetName = getSkullOwnerName(level, skullPos);
        if (targetName == null || targetName.isEmpty()) return;

        // Only currently connected players are found; an offline or unknown name yields null,
        // reported below as absent.
        ServerPlayer targetPlayer = level.getServer().getPlayerList().getPlayerByName(targetName);

        Map<BlockPos, Predicate<BlockState>> fullPattern = RitualPattern.getFullPattern();
        // The full pattern is tested first and the partial one only when it fails, so a completed
        // ritual never gets the "missing" hint.
        if (RitualPattern.matches(level, skullPos, fullPattern)) {
            if (targetPlayer == null) {
                sendError(level, skullPos, placer, "It appears that this player is absent from this world.");
                return;
            }
            // Placing your own head is rejected before the ghost check.
            if (targetPlayer == placer) {
                sendError(level, skullPos, placer, "Oh! That's you!");
                return;
            }
            // A target counts as dead if its persistent IsGhost flag is set or it is in spectator
            // mode, which vanilla hardcore uses after death, so either death path qualifies.
            boolean isGhost = targetPlayer.getPersistentData().getBoolean("IsGhost") || targetPlayer.isSpectator();
            if (!isGhost) {
                sendError(level, skullPos, placer, "It appears that this player is still alive.");
                return;
            }
            revivePlayer(level, skullPos, fullPattern, targetPlayer, placer);
        } else {
            Map<BlockPos, Predicate<BlockState>> partialPattern = RitualPattern.getPartialPattern();
            if (RitualPattern.matches(level, skullPos, partialPattern)) {
                // A partial match only warns; no blocks are consumed.
                sendError(level, skullPos, placer, "Something is missing...");
            }
        }
    }

    private void revivePlayer(ServerLevel level, BlockPos skullPos,
                              Map<BlockPos, Predicate<BlockState>> pattern,
                              ServerPlayer dead, ServerPlayer placer) {
        // create may return null; the bolt is only decoration, so the revive goes on without it.
        var lightning = EntityType.LIGHTNING_BOLT.create(level);
        if (lightning != null) {
            // Centred on the block below the head; setVisualOnly keeps the bolt from igniting
            // blocks or hurting entities.
            lightning.moveTo(skullPos.getX() + 0.5, skullPos.getY() - 1, skullPos.getZ() + 0.5);
            lightning.setVisualOnly(true);
            level.addFreshEntity(lightning);
        }

        // Pattern blocks are removed first, then the head's own position is cleared explicitly.
        RitualPattern.destroyPattern(level, skullPos, pattern);
        // UPDATE_ALL updates neighbours and sends the change to clients.
        level.setBlock(skullPos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);

        // The target lands centred on the head's block, facing the placer's yaw with level pitch,
        // before GhostUtil.removeGhost is called on it.
        dead.teleportTo(level, skullPos.getX() + 0.5, skullPos.getY(), skullPos.getZ() + 0.5, placer.getYRot(), 0.0f);
        GhostUtil.removeGhost(dead);
        
        // Only a positive value hurts the placer; the default 0.0 skips this.
        double sacrifice = HardcoreRevivalConfig.RITUAL_SACRIFICE_DAMAGE.get();
        if (sacrifice > 0) {
            placer.hurt(level.damageSources().magic(), (float) sacrifice);
        }
        
        double gain = HardcoreRevivalConfig.PERFORMER_HEALTH_GAIN.get();
        if (gain > 0) {
            net.minecraft.world.entity.ai.attributes.AttributeInstance placerMaxHealth = 
                    placer.getAttribute(net.minecraft.world.entity.ai.attributes.Attributes.MAX_HEALTH);
            if (placerMaxHealth != null) {
                var rewardId = net.minecraft.resources.ResourceLocation.fromNamespaceAndPath(HardcoreRevival.MODID, "ritual_reward");
                // The reward accumulates: the old amount is read, the modifier removed and
                // re-added with the gain on top, since one id can hold only one modifier. With
                // gain 1.0, the first ritual gives +1.0 max health and the second +2.0.
                double currentModifier = 0;
                var existing = placerMaxHealth.getModifier(rewardId);
                if (existing != null) {
                    currentModifier = existing.amount();
                    placerMaxHealth.removeModifier(rewardId);
                }
                placerMaxHealth.addPermanentModifier(
                        new net.minecraft.world.entity.ai.attributes.AttributeModifier(
                                rewardId,
                                currentModifier + gain,
                                net.minecraft.world.entity.ai.attributes.AttributeModifier.Operation.ADD_VALUE
                        )
                );
                placer.sendSystemMessage(Component.literal("§aThe ritual strengthens your soul (+0.5 cœur)."));
            }
        }
        
        // Config value is in seconds, effects take ticks
        int sicknessTicks = HardcoreRevivalConfig.REVIVAL_SICKNESS_DURATION.get() * 20;
        
        // Clears every current effect so only the effects added below remain.
        dead.removeAllEffects();
        
        // Amplifier 4 is Resistance V, which blocks ordinary damage entirely, for 200 ticks (10
        // seconds) whatever the sickness duration is.
        dead.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, 200, 4, false, false));

        // Glowing uses the sickness tick count, e.g. the default 120 s × 20 = 2400 ticks.
        dead.addEffect(new MobEffectInstance(MobEffects.GLOWING, sicknessTicks, 0));

        double permLoss = HardcoreRevivalConfig.PERMANENT_HEALTH_LOSS.get();
        if (permLoss > 0) {
            net.minecraft.world.entity.ai.attributes.AttributeInstance deadMaxHealth = 
                    dead.getAttribute(net.minecraft.world.entity.ai.attributes.Attributes.MAX_HEALTH);
            if (deadMaxHealth != null) {
                var permId = net.minecraft.resources.ResourceLocation.fromNamespaceAndPath(HardcoreRevival.MODID, "permanent_death_penalty");
                // Same accumulate pattern, subtracting: with the default 3.0, max health drops by
                // 3 points (1.5 hearts) after one revive and by 6 after two, and the permanent
                // modifier stays with the player.
                double currentPerm = 0;
                var existingPerm = deadMaxHealth.getModifier(permId);
                if (existingPerm != null) {
                    currentPerm = existingPerm.amount();
                    deadMaxHealth.removeModifier(permId);
                }
                deadMaxHealth.addPermanentModifier(
                        new net.minecraft.world.entity.ai.attributes.AttributeModifier(
                                permId,
                                currentPerm - permLoss,
                                net.minecraft.world.entity.ai.attributes.AttributeModifier.Operation.ADD_VALUE
                        )
                );
            }
        }

        // Weakness, slowness and the temporary health loss apply only when the duration is
        // positive; weakness also serves as the timer that onSicknessExpired listens for.
        if (sicknessTicks > 0) {
            dead.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, sicknessTicks, 0));
            dead.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, sicknessTicks, 0));

            double tempLoss = HardcoreRevivalConfig.TEMPORARY_HEALTH_LOSS.get();
            if (tempLoss > 0) {
                net.minecraft.world.entity.ai.attributes.AttributeInstance deadMaxHealth = 
                        dead.getAttribute(net.minecraft.world.entity.ai.attributes.Attributes.MAX_HEALTH);
                if (deadMaxHealth != null) {
                    var tempId = net.minecraft.resources.ResourceLocation.fromNamespaceAndPath(HardcoreRevival.MODID, "revival_sickness");
                    // A transient modifier is not saved with the player; onSicknessExpired removes
                    // it when the weakness ends. Removing it first avoids a duplicate-id failure on
                    // a second revive.
                    deadMaxHealth.removeModifier(tempId);
                    
                    deadMaxHealth.addTransientModifier(
                            new net.minecraft.world.entity.ai.attributes.AttributeModifier(
                                    tempId,
                                    -tempLoss,
                                    net.minecraft.world.entity.ai.attributes.AttributeModifier.Operation.ADD_VALUE
                            )
                    );
                }
            }
        }
        
        // Max health may have just dropped, so current health is clamped down to it.
        if (dead.getHealth() > dead.getMaxHealth()) {
            dead.setHealth(dead.getMaxHealth());
        }

        // Passing null as the player plays the totem sound for everyone nearby; 60 totem particles
        // mark success.
        level.playSound(null, skullPos, SoundEvents.TOTEM_USE, SoundSource.PLAYERS, 1.0f, 1.0f);
        level.sendParticles(ParticleTypes.TOTEM_OF_UNDYING,
                skullPos.getX() + 0.5, skullPos.getY() + 0.5, skullPos.getZ() + 0.5,
                60, 0.5, 0.5, 0.5, 0.15);

        dead.sendSystemMessage(Component.literal("§6You have been revived... but at a cost to your soul."));
        placer.sendSystemMessage(Component.literal("§a" + dead.getName().getString() + " has been brought back!"));
        HardcoreRevival.LOGGER.info("Player {} was revived by {} at {}", dead.getName().getString(), placer.getName().getString(), skullPos);
    }

    @SubscribeEvent
    public void onSicknessExpired(MobEffectEvent.Expired event) {
        // Runs for any weakness expiry on a server player, not just the sickness one; removing an
        // absent modifier changes nothing.
        if (event.getEntity() instanceof ServerPlayer player && event.getEffectInstance().is(MobEffects.WEAKNESS)) {
            player.getAttribute(net.minecraft.world.entity.ai.attributes.Attributes.MAX_HEALTH)
                    .removeModifier(net.minecraft.resources.ResourceLocation.fromNamespaceAndPath(HardcoreRevival.MODID, "revival_sickness"));
        }
    }

    private void sendError(ServerLevel level, BlockPos pos, ServerPlayer placer, String message) {
        // true sends the text to the action bar instead of chat.
        placer.displayClientMessage(Component.literal(message), true);
        level.playSound(null, pos, SoundEvents.FIRE_EXTINGUISH, SoundSource.BLOCKS, 0.4f, 1.0f);
        level.sendParticles(ParticleTypes.SMOKE, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5,
                5, 0.2, 0.2, 0.2, 0.0);
    }

    /**
     * Returns the name in the head's owner profile, or null when the block entity is not a skull,
     * has no profile, or the profile has no name.
     */
    private String getSkullOwnerName(ServerLevel level, BlockPos pos) {
        if (level.getBlockEntity(pos) instanceof SkullBlockEntity skull) {
            ResolvableProfile profile = skull.getOwnerProfile();
            if (profile != null) {
                return profile.name().orElse(null);
            }
        }
        return null;
    }
}
