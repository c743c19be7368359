// Stand-in for the host: Minecraft 1.21.1.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import com.mojang.authlib.GameProfile;

import net.minecraft.network.chat.Component;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Abilities;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.level.GameType;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.MobEffectEvent;

public class ServerPlayer extends Player {
    public final ServerGamePacketListenerImpl connection = new ServerGamePacketListenerImpl(this);
    // What the player was sent: messages, action-bar text, packets and sounds, one line each.
    public final List<String> received = new ArrayList<>();
    private final GameProfile profile;
    private final Abilities abilities = new Abilities();
    private final FoodData foodData = new FoodData();
    private final Inventory inventory = new Inventory(this);
    private final AttributeInstance maxHealth = new AttributeInstance(20);
    private final Map<MobEffects, MobEffectInstance> effects = new EnumMap<>(MobEffects.class);
    private GameType gameMode = GameType.SURVIVAL;
    private float health = 20;

    public ServerPlayer(ServerLevel level, GameProfile profile) {
        super(level);
        this.profile = profile;
    }

    // Takes over what a player keeps from an earlier session: persistent data and permanent modifiers.
    public void restoreFrom(ServerPlayer old) {
        persistentData = old.persistentData;
        old.maxHealth.getPermanentModifiers().forEach(maxHealth::addPermanentModifier);
    }

    public GameProfile getGameProfile() {
        return profile;
    }

    public Component getName() {
        return Component.literal(profile.getName());
    }

    public String getScoreboardName() {
        return profile.getName();
    }

    public ServerLevel serverLevel() {
        return (ServerLevel) level;
    }

    public float getHealth() {
        return health;
    }

    public void setHealth(float health) {
        this.health = Math.max(0, Math.min(health, getMaxHealth()));
    }

    public float getMaxHealth() {
        return (float) maxHealth.getValue();
    }

    /**
     * The argument is ignored and the max-health instance is always returned, while the game keeps
     * one instance per attribute.
     */
    public AttributeInstance getAttribute(Attributes attribute) {
        return maxHealth;
    }

    /**
     * Replaces any current instance of the effect and posts no event, while the game merges it
     * with the current instance and posts MobEffectEvent.Added.
     */
    public boolean addEffect(MobEffectInstance effect) {
        effects.put(effect.effect(), effect);
        return true;
    }

    public boolean removeEffect(MobEffects effect) {
        return effects.remove(effect) != null;
    }

    public boolean removeAllEffects() {
        effects.clear();
        return true;
    }

    public MobEffectInstance getEffect(MobEffects effect) {
        return effects.get(effect);
    }

    public void tickEffects() {
        for (MobEffectInstance effect : List.copyOf(effects.values())) {
            if (effect.duration() > 1) {
                effects.put(effect.effect(), new MobEffectInstance(effect.effect(), effect.duration() - 1,
                        effect.amplifier(), effect.ambient(), effect.visible()));
            } else {
                effects.remove(effect.effect());
                NeoForge.EVENT_BUS.post(new MobEffectEvent.Expired(this, effect));
            }
        }
    }

    public Abilities getAbilities() {
        return abilities;
    }

    /**
     * Empty here, while the game sends the abilities to the client.
     */
    public void onUpdateAbilities() {
    }

    public FoodData getFoodData() {
        return foodData;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public GameType gameMode() {
        return gameMode;
    }

    // As vanilla does, the game mode sets the abilities that go with it.
    public boolean setGameMode(GameType gameMode) {
        this.gameMode = gameMode;
        abilities.invulnerable = gameMode == GameType.CREATIVE || gameMode == GameType.SPECTATOR;
        abilities.mayBuild = gameMode == GameType.CREATIVE || gameMode == GameType.SURVIVAL;
        receive("game mode " + gameMode);
        return true;
    }

    @Override
    public boolean isCreative() {
        return gameMode == GameType.CREATIVE;
    }

    public boolean isSpectator() {
        return gameMode == GameType.SPECTATOR;
    }

    /**
     * The xRot argument is ignored here.
     */
    public void teleportTo(ServerLevel newLevel, double x, double y, double z, float yRot, float xRot) {
        level.entities.remove(this);
        newLevel.entities.add(this);
        level = newLevel;
        moveTo(x, y, z);
        this.yRot = yRot;
    }

    public boolean hurt(DamageSource source, float amount) {
        if (abilities.invulnerable || isCreative()) {
            return false;
        }
        // Resistance takes a fifth of the damage per level, as vanilla does.
        MobEffectInstance resistance = effects.get(MobEffects.DAMAGE_RESISTANCE);
        if (resistance != null) {
            amount = Math.max(amount * (1 - (resistance.amplifier() + 1) / 5f), 0);
        }
        setHealth(health - NeoForge.EVENT_BUS.post(new LivingDamageEvent.Pre(this, source, amount)).getNewDamage());
        // Death here drops the inventory and refills health in place, while the game kills the
        // player, who later respawns as a new ServerPlayer.
        if (health <= 0 && !NeoForge.EVENT_BUS.post(new LivingDeathEvent(this, source)).isCanceled()) {
            inventory.dropAll();
            health = getMaxHealth();
            if (level.getLevelData().isHardcore()) {
                setGameMode(GameType.SPECTATOR);
            }
        }
        return true;
    }

    public void sendSystemMessage(Component message) {
        receive(message.getString());
    }

    public void displayClientMessage(Component message, boolean actionBar) {
        receive((actionBar ? "action bar " : "") + message.getString());
    }

    public void playNotifySound(SoundEvents sound, SoundSource source, float volume, float pitch) {
        receive("sound " + sound);
    }

    public void receive(String line) {
        received.add(line);
        level.getServer().log("[to " + profile.getName() + "] " + line);
    }
}
