/*
 * Entry point of the mod, loaded through the @Mod annotation with the mod id below. The
 * constructor registers the common config spec under a fixed TOML file name. It then attaches the
 * death and block-place handler instances to the NeoForge game event bus and adds a listener that
 * builds the /hr command tree whenever the server raises RegisterCommandsEvent.
 */
package com.norlaria.hardcorerevival;

import com.norlaria.hardcorerevival.command.HardcoreRevivalCommands;
import com.norlaria.hardcorerevival.config.HardcoreRevivalConfig;
import com.norlaria.hardcorerevival.event.BlockPlaceHandler;
import com.norlaria.hardcorerevival.event.PlayerDeathHandler;
import com.mojang.logging.LogUtils;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

import org.slf4j.Logger;

@Mod(HardcoreRevival.MODID)
public class HardcoreRevival {
    /**
     * Also used elsewhere as the namespace for attribute modifier ids, so changing it orphans
     * modifiers already saved on players.
     */
    public static final String MODID = "hardcorerevival";
    public static final Logger LOGGER = LogUtils.getLogger();

    public HardcoreRevival(IEventBus modEventBus, ModContainer modContainer) {
        // 注册通用配置文件
        LOGGER.info("Registering configuration for HardcoreRevival...");
        modContainer.registerConfig(ModConfig.Type.COMMON, HardcoreRevivalConfig.SPEC, "hardcorerevival-common.toml");

        // 注册自定义事件处理器
        NeoForge.EVENT_BUS.register(new PlayerDeathHandler());
        NeoForge.EVENT_BUS.register(new BlockPlaceHandler());
        NeoForge.EVENT_BUS.addListener(this::registerCommands);

        LOGGER.info("HardcoreRevival mod loaded!");
    }

    /**
     * Runs on each RegisterCommandsEvent and passes the dispatcher through so the whole /hr tree
     * is registered there.
     */
    private void registerCommands(RegisterCommandsEvent event) {
        HardcoreRevivalCommands.register(event.getDispatcher());
    }
}
