/*
 * Mod entry point: it registers Config.SPEC as a client config file in a jei_trim_hider subfolder
 * and, whenever that config reloads, asks JeiHiderPlugin to recompute what is hidden in JEI.
 */
package com.cysaza.jeitrimhider;

import com.cysaza.jeitrimhider.jei.JeiHiderPlugin;

import net.minecraft.client.Minecraft;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.config.ModConfigEvent;

@Mod(JeiTrimHider.MODID)
public class JeiTrimHider {
    public static final String MODID = "jei_trim_hider";

    public JeiTrimHider(IEventBus modEventBus, ModContainer modContainer) {
        // 1. 注册配置（保存在二级目录中）
        modContainer.registerConfig(ModConfig.Type.CLIENT, Config.SPEC, "jei_trim_hider/jei_trim_hider-client.toml");

        // 2. 监听配置重载事件
        modEventBus.addListener(this::onConfigReload);
    }

    // 监听配置文件改变
    private void onConfigReload(ModConfigEvent.Reloading event) {
        // 检查配置是否是来自我们本模组的 Spec
        if (event.getConfig().getSpec() == Config.SPEC) {
            // The refresh is queued on the client's executor instead of running inside the event
            // handler, and anything it throws is dropped, so a failed refresh leaves the reload
            // itself unaffected.
            Minecraft.getInstance().execute(() -> {
                try {
                    JeiHiderPlugin.updateVisibility();
                } catch (Exception ignored) {}
            });
        }
    }
}
