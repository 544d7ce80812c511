/*
 * Hides smithing trim templates, their smithing recipes and info pages in JEI, and adds an info
 * page to each template at registration. A target is any item in the trim_templates tag or matched
 * by customTrims, minus whitelisted ids. JEI calls registerRecipes first, which records the
 * startup targets; onRuntimeAvailable then snapshots all item stacks, smithing recipes and info
 * recipes, including hidden ones, and calls updateVisibility. That method, also run on each config
 * reload, works out the wanted hidden sets, and applyDiff hides or unhides only the difference
 * against the HIDDEN_* sets.
 */
package com.cysaza.jeitrimhider.jei;

import com.cysaza.jeitrimhider.Config;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.constants.RecipeTypes;
import mezz.jei.api.constants.VanillaTypes;
import mezz.jei.api.ingredients.ITypedIngredient;
import mezz.jei.api.recipe.IRecipeManager;
import mezz.jei.api.recipe.vanilla.IJeiIngredientInfoRecipe;
import mezz.jei.api.registration.IRecipeRegistration;
import mezz.jei.api.runtime.IIngredientManager;
import mezz.jei.api.runtime.IJeiRuntime;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.SmithingRecipe;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@JeiPlugin
public class JeiHiderPlugin implements IModPlugin {

    public static final ResourceLocation UID = ResourceLocation.fromNamespaceAndPath("jei_trim_hider", "jei_plugin");
    private static final Logger LOGGER = LoggerFactory.getLogger("JeiTrimHider-Plugin");
    
    /**
     * Shared with the static updateVisibility; it stays null until JEI's runtime is available, and
     * until then every refresh does nothing.
     */
    private static IJeiRuntime storedRuntime;
    
    /**
     * Items that received an info page at startup; updateVisibility keeps treating them as targets
     * even after they leave customTrims, so removing "examplemod" from that list only stops hiding
     * its items once the items are whitelisted or registration runs again.
     */
    private static final Set<Item> STARTUP_CACHED_TARGETS = new HashSet<>();

    // ==================================================================
    //  快照与隐藏状态
    // ==================================================================
    
    private static final List<ItemStack> SNAPSHOT_ITEMS = new ArrayList<>();
    /**
     * Snapshots are taken with includeHidden, so entries hidden by an earlier diff are still
     * present and can be unhidden.
     */
    private static final List<RecipeHolder<SmithingRecipe>> SNAPSHOT_RECIPES = new ArrayList<>();
    private static final List<IJeiIngredientInfoRecipe> SNAPSHOT_INFO = new ArrayList<>();

    /**
     * Keyed by Item rather than ItemStack, so every snapshot stack of one item is hidden or shown
     * together.
     */
    private static final Set<Item> HIDDEN_ITEMS = new HashSet<>();
    private static final Set<RecipeHolder<SmithingRecipe>> HIDDEN_RECIPES = new HashSet<>();
    private static final Set<IJeiIngredientInfoRecipe> HIDDEN_INFOS = new HashSet<>();

    @Override
    public ResourceLocation getPluginUid() {
        return UID;
    }

    // ==================================================================
    //  1. 启动阶段
    // ==================================================================
    @Override
    public void registerRecipes(IRecipeRegistration registration) {
        List<ItemStack> templates = new ArrayList<>();
        // Whitelist entries are compared by exact id equality, so listing a namespace alone does
        // not exempt a whole mod.
        Set<ResourceLocation> whitelistIds = parseConfigList(Config.WHITELIST.get());
        // 获取自定义配置列表
        List<? extends String> customConfig = Config.CUSTOM_TRIMS.get();
        
        STARTUP_CACHED_TARGETS.clear();

        for (Item item : BuiltInRegistries.ITEM) {
            ResourceLocation id = BuiltInRegistries.ITEM.getKey(item);
            
            // Whitelisted items get neither an info page nor a place in STARTUP_CACHED_TARGETS.
            if (whitelistIds.contains(id)) continue;
            
            ItemStack stack = new ItemStack(item);
            
            // For example, customTrims ["examplemod"] makes every item whose namespace is
            // examplemod a target, tagged or not.
            if (stack.is(ItemTags.TRIM_TEMPLATES) || isTargetMatch(id, customConfig)) {
                templates.add(stack);
                STARTUP_CACHED_TARGETS.add(item);
            }
        }

        // With no targets, no info text is built and nothing is registered.
        if (templates.isEmpty()) return;

        // One component is built and reused for every template's info page.
        var infoText = Component.empty()
                .append(Component.translatable("jei.jei_trim_hider.info.title"))
                .append("\n\n")
                .append(Component.translatable("jei.jei_trim_hider.info.description"))
                .append("\n\n")
                .append(Component.translatable("jei.jei_trim_hider.info.usage"));

        for (ItemStack template : templates) {
            // One info recipe per template; these later appear in SNAPSHOT_INFO, where
            // getFirstItemIngredient reads their single item.
            registration.addIngredientInfo(List.of(template), VanillaTypes.ITEM_STACK, infoText);
        }
    }

    // ==================================================================
    //  2. 运行时阶段
    // ==================================================================
    @Override
    public void onRuntimeAvailable(IJeiRuntime runtime) {
        storedRuntime = runtime;

        // Clearing the HIDDEN_* sets together with the snapshots makes the next diff treat every
        // target as not yet hidden, so all of them are hidden on this runtime.
        SNAPSHOT_ITEMS.clear();
        SNAPSHOT_RECIPES.clear();
        SNAPSHOT_INFO.clear();
        HIDDEN_ITEMS.clear();
        HIDDEN_RECIPES.clear();
        HIDDEN_INFOS.clear();

        SNAPSHOT_ITEMS.addAll(runtime.getIngredientManager().getAllIngredients(VanillaTypes.ITEM_STACK));
        SNAPSHOT_RECIPES.addAll(runtime.getRecipeManager().createRecipeLookup(RecipeTypes.SMITHING).includeHidden().get().toList());
        
        // Collects info recipes from every plugin, not only this one; updateVisibility filters
        // them by their first ingredient.
        SNAPSHOT_INFO.addAll(runtime.getRecipeManager().createRecipeLookup(RecipeTypes.INFORMATION).includeHidden().get().toList());

        // Runs after the snapshots are filled, since every later step iterates only over them.
        updateVisibility();
    }

    // ==================================================================
    //  3. 核心调度逻辑 (Diff Logic)
    // ==================================================================
    public static synchronized void updateVisibility() {
        // Synchronized because it is reached from onRuntimeAvailable and from the queued config
        // reload.
        if (storedRuntime == null) return;

        IIngredientManager ingredientManager = storedRuntime.getIngredientManager();
        IRecipeManager recipeManager = storedRuntime.getRecipeManager();

        boolean hideItems = Config.HIDE_TEMPLATE_ITEMS.get();
        boolean hideRecipes = Config.HIDE_TRIM_RECIPES.get();
        Set<ResourceLocation> whitelistIds = parseConfigList(Config.WHITELIST.get());
        // 获取自定义配置列表
        List<? extends String> customConfig = Config.CUSTOM_TRIMS.get();

        // Rebuilt on each call from the current config, so list edits take effect without
        // restarting.
        Set<Item> activeTargets = new HashSet<>();
        for (Item item : BuiltInRegistries.ITEM) {
            ResourceLocation id = BuiltInRegistries.ITEM.getKey(item);
            if (whitelistIds.contains(id)) continue;
            ItemStack stack = new ItemStack(item);

            // 启动时识别的目标、带纹饰标签的物品或匹配自定义配置的物品，均视为目标（白名单除外）
            if (STARTUP_CACHED_TARGETS.contains(item) || stack.is(ItemTags.TRIM_TEMPLATES) || isTargetMatch(id, customConfig)) {
                activeTargets.add(item);
            }
        }

        Set<Item> targetHiddenItems = new HashSet<>();
        Set<RecipeHolder<SmithingRecipe>> targetHiddenRecipes = new HashSet<>();
        Set<IJeiIngredientInfoRecipe> targetHiddenInfos = new HashSet<>();

        // --- 计算 Items ---
        if (hideItems) {
            // Only stacks in the snapshot can be hidden; an item outside JEI's ingredient list is
            // never touched.
            for (ItemStack stack : SNAPSHOT_ITEMS) {
                Item item = stack.getItem();
                if (activeTargets.contains(item)) {
                    targetHiddenItems.add(item);
                }
            }
        }

        // --- 计算 Recipes ---
        if (hideRecipes) {
            for (RecipeHolder<SmithingRecipe> holder : SNAPSHOT_RECIPES) {
                boolean isTargetRecipe = false;
                // A recipe counts as a target recipe when its template slot accepts any active
                // target, so the cost grows with recipes times targets; for example, 20 recipes
                // and 18 targets take up to 360 checks.
                for (Item targetItem : activeTargets) {
                    if (holder.value().isTemplateIngredient(new ItemStack(targetItem))) {
                        isTargetRecipe = true;
                        break;
                    }
                }
                if (isTargetRecipe) {
                    targetHiddenRecipes.add(holder);
                }
            }
        }

        // --- 计算 Info ---
        
        for (IJeiIngredientInfoRecipe info : SNAPSHOT_INFO) {
            // Only the first ingredient decides; an info page listing several stacks is judged by
            // its first one alone.
            ItemStack subject = getFirstItemIngredient(info);
            if (subject.isEmpty()) continue;
            
            Item item = subject.getItem();
            // 仅当该物品是激活的目标，且没有隐藏配方时，才隐藏它的 Info 说明
            if (activeTargets.contains(item) && !hideRecipes) { 
                // This depends on hideRecipes only, not on hideItems, so info pages can be hidden
                // while the items themselves stay visible.
                targetHiddenInfos.add(info);
            }
        }

        applyDiff(ingredientManager, recipeManager, targetHiddenItems, targetHiddenRecipes, targetHiddenInfos);
    }

    private static void applyDiff(
            IIngredientManager ingredientManager,
            IRecipeManager recipeManager,
            Set<Item> targetHiddenItems,
            Set<RecipeHolder<SmithingRecipe>> targetHiddenRecipes,
            Set<IJeiIngredientInfoRecipe> targetHiddenInfos) {

        // --- 计算差异 ---
        
        List<ItemStack> applyHideItems = new ArrayList<>();
        List<ItemStack> applyUnhideItems = new ArrayList<>();

        // For each snapshot entry, target and not yet hidden means hide, hidden and no longer a
        // target means unhide, and anything else is left alone.
        for (ItemStack stack : SNAPSHOT_ITEMS) {
            Item item = stack.getItem();
            boolean currentlyHidden = HIDDEN_ITEMS.contains(item);
            boolean shouldHide = targetHiddenItems.contains(item);
            if (shouldHide && !currentlyHidden) applyHideItems.add(stack);
            if (!shouldHide && currentlyHidden) applyUnhideItems.add(stack);
        }

        List<RecipeHolder<SmithingRecipe>> applyHideRecipes = new ArrayList<>();
        List<RecipeHolder<SmithingRecipe>> applyUnhideRecipes = new ArrayList<>();
        for (RecipeHolder<SmithingRecipe> r : SNAPSHOT_RECIPES) {
            boolean currentlyHidden = HIDDEN_RECIPES.contains(r);
            boolean shouldHide = targetHiddenRecipes.contains(r);
            if (shouldHide && !currentlyHidden) applyHideRecipes.add(r);
            if (!shouldHide && currentlyHidden) applyUnhideRecipes.add(r);
        }

        List<IJeiIngredientInfoRecipe> applyHideInfos = new ArrayList<>();
        List<IJeiIngredientInfoRecipe> applyUnhideInfos = new ArrayList<>();
        for (IJeiIngredientInfoRecipe info : SNAPSHOT_INFO) {
            boolean currentlyHidden = HIDDEN_INFOS.contains(info);
            boolean shouldHide = targetHiddenInfos.contains(info);
            if (shouldHide && !currentlyHidden) applyHideInfos.add(info);
            if (!shouldHide && currentlyHidden) applyUnhideInfos.add(info);
        }

        // --- 应用变更 ---
        // 更新缓存: each cache follows its JEI call as soon as that call returns. If a later call
        // throws, the caches still describe what JEI has hidden and the next refresh diffs against that.
        try {
            // Items
            if (!applyHideItems.isEmpty()) ingredientManager.removeIngredientsAtRuntime(VanillaTypes.ITEM_STACK, applyHideItems);
            // Example: HIDDEN_ITEMS {A,B} and target {B,C} hides C and gives {A,B,C}, then unhides
            // A and retainAll leaves {B,C}.
            HIDDEN_ITEMS.addAll(targetHiddenItems);
            if (!applyUnhideItems.isEmpty()) ingredientManager.addIngredientsAtRuntime(VanillaTypes.ITEM_STACK, applyUnhideItems);
            HIDDEN_ITEMS.retainAll(targetHiddenItems);

            // Recipes
            if (!applyHideRecipes.isEmpty()) recipeManager.hideRecipes(RecipeTypes.SMITHING, applyHideRecipes);
            HIDDEN_RECIPES.addAll(targetHiddenRecipes);
            if (!applyUnhideRecipes.isEmpty()) recipeManager.unhideRecipes(RecipeTypes.SMITHING, applyUnhideRecipes);
            HIDDEN_RECIPES.retainAll(targetHiddenRecipes);

            // Info
            if (!applyHideInfos.isEmpty()) recipeManager.hideRecipes(RecipeTypes.INFORMATION, applyHideInfos);
            HIDDEN_INFOS.addAll(targetHiddenInfos);
            if (!applyUnhideInfos.isEmpty()) recipeManager.unhideRecipes(RecipeTypes.INFORMATION, applyUnhideInfos);
            HIDDEN_INFOS.retainAll(targetHiddenInfos);

            // Logs the count of entries hidden (H) and unhidden (U) for each kind at debug level.
            LOGGER.debug("[JEI Trim Hider] Diff applied: Items[H:{}/U:{}], Recipes[H:{}/U:{}], Info[H:{}/U:{}]",
                    applyHideItems.size(), applyUnhideItems.size(),
                    applyHideRecipes.size(), applyUnhideRecipes.size(),
                    applyHideInfos.size(), applyUnhideInfos.size());

        } catch (Exception e) {
            // Logged and not rethrown; the caches keep what the calls before the failure changed.
            LOGGER.error("Fatal error applying JEI diff: ", e);
        }
    }

    // 支持两种匹配模式：精确匹配与范围匹配
    private static boolean isTargetMatch(ResourceLocation id, List<? extends String> configList) {
        // A rule containing a colon must equal the whole id; one without a colon must equal the
        // namespace. For example, "minecraft" matches every vanilla item, while "minecraft:stone"
        // matches only that item. Matching is exact and case-sensitive, and an empty list matches
        // nothing.
        String namespace = id.getNamespace();
        String fullString = id.toString(); // modid:item_name

        for (String rule : configList) {
            if (rule.contains(":")) {
                // 1. 精确匹配
                if (rule.equals(fullString)) {
                    return true;
                }
            } else {
                // 2. 范围匹配 (直接判断整个模组)
                if (rule.equals(namespace)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static Set<ResourceLocation> parseConfigList(List<? extends String> configList) {
        Set<ResourceLocation> set = new HashSet<>();
        for (String s : configList) {
            // Invalid strings give null and are skipped; a string without a colon parses under the
            // default "minecraft" namespace, so the whitelist entry "stone" means minecraft:stone.
            ResourceLocation rl = ResourceLocation.tryParse(s);
            if (rl != null) set.add(rl);
        }
        return set;
    }

    private static ItemStack getFirstItemIngredient(IJeiIngredientInfoRecipe info) {
        List<ITypedIngredient<?>> ingredients = info.getIngredients();
        // An empty result tells updateVisibility to skip the info page.
        if (ingredients.isEmpty()) return ItemStack.EMPTY;
        var first = ingredients.get(0);
        // The cast is guarded by this type check; pages whose first ingredient is not an item
        // stack return EMPTY.
        if (first.getType() == VanillaTypes.ITEM_STACK) {
            return (ItemStack) first.getIngredient();
        }
        return ItemStack.EMPTY;
    }
}
