/*
 * Defines the client settings this mod reads: two on/off switches in a "general" section and two
 * string lists in an "overrides" section, all built in one static initializer into SPEC. The help
 * text for each entry is chosen between English and Chinese by a locale check made once when the
 * class loads. Other classes read the current values through the static fields' get() after SPEC
 * has been registered.
 */
package com.cysaza.jeitrimhider;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Static initialisers run in text order, so the language block sets IS_ZH before the builder block
 * calls pick; if it were moved below, pick would read the unassigned boolean as false and every
 * comment would come out in English. For example, a default locale of zh_CN has language "zh" and
 * picks Chinese, while en_US has "en" and picks English.
 */
public class Config {

    // ==================================================================
    //  语言适配逻辑
    // ==================================================================

    private static final boolean IS_ZH;

    static {
        // 检测系统语言
        IS_ZH = Locale.getDefault().getLanguage().toLowerCase(Locale.ROOT).contains("zh");
    }

    /**
     * Both arrays are always built by the caller; only the chosen one reaches the builder, and the
     * locale is not checked again after class load.
     */
    private static String[] pick(String[] eng, String[] zh) {
        return IS_ZH ? zh : eng;
    }

    // ==================================================================
    //  配置构建
    // ==================================================================

    public static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();
    /**
     * Assigned only at the end of the static block, after every define call, because a spec built
     * earlier would lack the entries defined after it.
     */
    public static final ModConfigSpec SPEC;

    // --- [General] ---
    public static final ModConfigSpec.BooleanValue HIDE_TEMPLATE_ITEMS;
    /**
     * Also drives the info pages: when this is false, JeiHiderPlugin.updateVisibility hides the
     * info pages of target items, and when it is true they stay shown.
     */
    public static final ModConfigSpec.BooleanValue HIDE_TRIM_RECIPES;

    // --- [Overrides] ---
    public static final ModConfigSpec.ConfigValue<List<? extends String>> WHITELIST;
    /**
     * Entries containing a colon are matched against the full item id, others against the
     * namespace alone; see JeiHiderPlugin.isTargetMatch.
     */
    public static final ModConfigSpec.ConfigValue<List<? extends String>> CUSTOM_TRIMS;

    static {
        // ------------------------------------------------------------------
        // 1. 常规配置 (General)
        // ------------------------------------------------------------------
        BUILDER.push("general");

        // Stored as general.hideTemplateItems with default true; the comment lines are written
        // into the config file above the key.
        HIDE_TEMPLATE_ITEMS = BUILDER
                .comment(pick(
                        new String[]{
                                "Hide Smithing Trim items in JEI Item Panel.",
                                "Default: true"
                        },
                        new String[]{
                                "是否在 JEI 物品面板中隐藏锻造纹饰模板。",
                                "默认: true"
                        }))
                .define("hideTemplateItems", true);

        HIDE_TRIM_RECIPES = BUILDER
                .comment(pick(
                        new String[]{
                                "Hide Smithing Trim recipes in JEI Usage View.",
                                "Default: true"
                        },
                        new String[]{
                                "是否在 JEI 用途界面中隐藏锻造纹饰配方。",
                                "默认: true"
                        }))
                .define("hideTrimRecipes", true);

        // Closes "general" before "overrides" is pushed; without it the overrides keys would nest
        // inside the general section.
        BUILDER.pop();

        // ------------------------------------------------------------------
        // 2. 列表配置 (Overrides)
        // ------------------------------------------------------------------
        BUILDER.push("overrides");

        // The validator only checks that each element is a String; entries that are not valid ids
        // are dropped later, without warning, by JeiHiderPlugin.parseConfigList.
        WHITELIST = BUILDER
                .comment(pick(
                        new String[]{
                                "Note: If the following lists are modified in-game, JEI item panel and smithing recipes will update immediately,",
                                "      but Info pages require re-entering the world to take effect.",
                                " ",
                                "=== Whitelist ===",
                                "Items in this list will be exempt from hiding logic.",
                                "Used to keep specific trim templates visible.",
                                "Format: [\"modid:item_name\"]"
                        },
                        new String[]{
                                "注意：如果在游戏运行期间修改以下列表，JEI 搜索栏和锻造配方会立即刷新和隐藏，",
                                "      但是 Info 说明信息页必须重新进入存档（或重新连接服务器）才会生效。",
                                " ",
                                "=== 白名单 ===",
                                "此列表中的物品将被豁免，不执行隐藏逻辑。",
                                "用于单独保留某几个纹饰模板的配方显示。",
                                "填写格式: [\"modid:item_name\"]"
                        }))
                .defineListAllowEmpty("whitelist", new ArrayList<>(), obj -> obj instanceof String);

        // Empty by default, so out of the box only the item tag selects targets.
        CUSTOM_TRIMS = BUILDER
                .comment(pick(
                        new String[]{
                                "=== Custom Trims ===",
                                "By default, this mod automatically identifies trims via the minecraft:trim_templates tag.",
                                "For mods without standard tags, you can expand the scope here.",
                                "Supported formats:",
                                "1. Exact match: [\"modid:item_name\"], apply to specific items.",
                                "2. Range match: [\"modid\"], ALL items under this mod will be treated as trims.",
                                "   Use range match ONLY if you are sure the mod only adds trims."
                        },
                        new String[]{
                                "=== 自定义纹饰目标 ===",
                                "本模组默认通过物品标签 minecraft:trim_templates 自动识别纹饰。",
                                "对于未添加规范标签的第三方模组，你可以将目标填入此处扩大筛选范围。",
                                "支持两种填写格式：",
                                "1. 精确匹配：填写 [\"modid:item_name\"]，只针对特定物品执行隐藏并添加说明。",
                                "2. 范围匹配：仅填写 [\"modid\"]，此时该模组下的【所有物品】（包括无关的方块、矿物等）",
                                "   都会被判定为纹饰模板。除非确认该模组只添加了纹饰，否则请谨慎使用。"
                        }))
                .defineListAllowEmpty("customTrims", new ArrayList<>(), obj -> obj instanceof String);

        // Balances the push of "overrides", so each push has a matching pop before build.
        BUILDER.pop();

        // Must run last; the resulting SPEC is what JeiTrimHider registers and compares against on
        // reload.
        SPEC = BUILDER.build();
    }
}
