package com.cysaza.jeitrimhider;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import com.cysaza.jeitrimhider.jei.JeiHiderPlugin;

import mezz.jei.api.constants.RecipeTypes;
import mezz.jei.api.constants.VanillaTypes;
import mezz.jei.api.recipe.IRecipeLookup;
import mezz.jei.api.recipe.vanilla.IJeiIngredientInfoRecipe;
import mezz.jei.standin.InMemoryJei;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.SmithingRecipe;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class JeiTrimHiderTest {
    /**
     * Registered once when the class loads; assertions such as items() equal to ALL assume these
     * five are all the registry holds.
     */
    private static final Item COAST = item("minecraft:coast_armor_trim_smithing_template");
    private static final Item WILD = item("minecraft:wild_armor_trim_smithing_template");
    private static final Item UPGRADE = item("minecraft:netherite_upgrade_smithing_template");
    private static final Item CHESTPLATE = item("minecraft:diamond_chestplate");
    private static final Item GLOW = item("examplemod:glow_armor_trim_smithing_template");
    private static final Set<Item> ALL = Set.of(COAST, WILD, UPGRADE, CHESTPLATE, GLOW);

    static {
        // Only COAST and WILD carry the trim tag; GLOW is outside it and UPGRADE is no trim, which
        // the default-hiding tests rely on.
        BuiltInRegistries.ITEM.bindTag(ItemTags.TRIM_TEMPLATES, Set.of(COAST, WILD));
    }

    @TempDir
    Path gameDir;
    private ModContainer container;
    private InMemoryJei jei;

    private static Item item(String id) {
        return BuiltInRegistries.ITEM.register(ResourceLocation.tryParse(id), new Item());
    }

    /** Leaves the given config file (if any), then starts the mod and JEI as the host does. */
    private void start(String toml) throws IOException {
        // With null nothing is written, so loading creates the file with defaults; a partial file
        // gets its missing keys filled with defaults on load.
        if (toml != null) {
            Files.createDirectories(file().getParent());
            Files.writeString(file(), toml);
        }
        IEventBus bus = BusBuilder.builder().build();
        container = new ModContainer(bus, gameDir.resolve("config"));
        new JeiTrimHider(bus, container);
        // One recipe per template except the chestplate, keyed by the template's own id and
        // matching a stack only by item identity.
        List<RecipeHolder<SmithingRecipe>> recipes = List.of(COAST, WILD, UPGRADE, GLOW).stream()
                .map(template -> new RecipeHolder<SmithingRecipe>(BuiltInRegistries.ITEM.getKey(template), stack -> stack.getItem() == template))
                .toList();
        jei = new InMemoryJei(recipes);
        jei.start(new JeiHiderPlugin());
    }

    private Path file() {
        return gameDir.resolve("config/jei_trim_hider/jei_trim_hider-client.toml");
    }

    /** The player edits the file and NeoForge reloads it. */
    private void edit(String from, String to) throws IOException {
        // A plain text replace only works if the searched text appears exactly as saved, e.g.
        // "whitelist = []" in the default file; with no match the file is unchanged and the reload
        // applies nothing new.
        Files.writeString(file(), Files.readString(file()).replace(from, to));
        container.reloadConfigs();
    }

    private Set<Item> items() {
        return jei.getAllIngredients(VanillaTypes.ITEM_STACK).stream().map(ItemStack::getItem).collect(Collectors.toSet());
    }

    private Set<Item> recipeTemplates() {
        // Maps each visible recipe back to the items its template test accepts, so a hidden trim
        // recipe takes its template out of the result.
        return jei.createRecipeLookup(RecipeTypes.SMITHING).get()
                .flatMap(holder -> ALL.stream().filter(item -> holder.value().isTemplateIngredient(new ItemStack(item))))
                .collect(Collectors.toSet());
    }

    private Set<Item> infoPages(boolean includeHidden) {
        IRecipeLookup<IJeiIngredientInfoRecipe> lookup = jei.createRecipeLookup(RecipeTypes.INFORMATION);
        // includeHidden sets the flag on this lookup object only, so other lookups still leave
        // hidden pages out.
        return (includeHidden ? lookup.includeHidden() : lookup).get()
                .map(page -> ((ItemStack) page.getIngredients().get(0).getIngredient()).getItem())
                .collect(Collectors.toSet());
    }

    @Test
    void constructingTheModWritesTheConfigFileWithDefaultsAndComments() throws IOException {
        start(null);
        String text = Files.readString(file());
        // Checks both the saved defaults and that each value's comment lines were written,
        // including the section heading comment.
        for (String line : List.of("[general]", "hideTemplateItems = true", "hideTrimRecipes = true", "[overrides]",
                "whitelist = []", "customTrims = []", "#Hide Smithing Trim items in JEI Item Panel.", "#=== Custom Trims ===")) {
            assertTrue(text.contains(line), line);
        }
    }

    @Test
    void pluginAddsAnInfoPageToEachTemplateWithKeysFromTheLangFile() throws IOException {
        start("[overrides]\ncustomTrims = [\"examplemod:glow_armor_trim_smithing_template\"]\n");
        assertEquals("jei_trim_hider:jei_plugin", new JeiHiderPlugin().getPluginUid().toString());
        assertEquals(Set.of(COAST, WILD, GLOW), infoPages(true));

        // Components read as their keys because no language is loaded, so splitting the first
        // page's description on blank lines yields translation keys, each of which must appear
        // quoted in the lang file.
        String text = jei.createRecipeLookup(RecipeTypes.INFORMATION).get().findFirst().orElseThrow().getDescription().get(0).getString();
        String lang;
        try (InputStream in = getClass().getResourceAsStream("/assets/jei_trim_hider/lang/en_us.json")) {
            lang = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        for (String key : text.split("\n\n")) {
            assertTrue(lang.contains("\"" + key + "\""), key);
        }
    }

    @Test
    void runtimeHidesTemplatesAndTheirTrimRecipesButKeepsTheirInfoPages() throws IOException {
        start(null);
        // Defaults hide the tagged templates COAST and WILD; GLOW stays because it is neither
        // tagged nor listed in customTrims.
        assertEquals(Set.of(UPGRADE, CHESTPLATE, GLOW), items());
        assertEquals(Set.of(UPGRADE, GLOW), recipeTemplates());
        // Their info pages stay visible while their trim recipes are hidden.
        assertEquals(Set.of(COAST, WILD), infoPages(false));
    }

    @Test
    void reloadingTheEditedFileAppliesTheNewSettingsAtOnce() throws IOException {
        start(null);
        // Whitelisting COAST brings back both its stack and its trim recipe right after the
        // reload.
        edit("whitelist = []", "whitelist = [\"minecraft:coast_armor_trim_smithing_template\"]");
        assertEquals(Set.of(COAST, UPGRADE, CHESTPLATE, GLOW), items());
        assertEquals(Set.of(COAST, UPGRADE, GLOW), recipeTemplates());
    }

    @Test
    void whitelistWinsOverTheTagAndLeavesNoPageWithoutTargets() throws IOException {
        // The first entry has no namespace and is read as minecraft:, so both tagged templates are
        // whitelisted and all five items show; with nothing left to hide, no info page is
        // registered, not even a hidden one.
        start("[overrides]\nwhitelist = [\"coast_armor_trim_smithing_template\", \"minecraft:wild_armor_trim_smithing_template\"]\n");
        assertEquals(ALL, items());
        assertEquals(Set.of(), infoPages(true));
    }

    @Test
    void customTrimsMatchesAFullIdOrAWholeNamespace() throws IOException {
        start(null);
        // Neither entry matches GLOW: examplemod:glow is no full item id, and the bare path gets
        // the minecraft namespace, so GLOW stays shown.
        edit("customTrims = []", "customTrims = [\"examplemod:glow\", \"glow_armor_trim_smithing_template\"]");
        assertTrue(items().contains(GLOW));
        // A bare namespace covers every item in it, so GLOW is hidden together with its trim
        // recipe.
        edit("\"examplemod:glow\"", "\"examplemod\"");
        assertEquals(Set.of(UPGRADE, CHESTPLATE), items());
        assertEquals(Set.of(UPGRADE), recipeTemplates());
    }

    @Test
    void infoPagesAreHiddenOnlyWhileRecipesAreShownAndComeBackWithTheirHiding() throws IOException {
        // Template stacks stay listed, while trim recipes remain hidden by default.
        start("[general]\nhideTemplateItems = false\n");
        assertEquals(ALL, items());
        edit("hideTrimRecipes = true", "hideTrimRecipes = false");
        assertEquals(Set.of(COAST, WILD, UPGRADE, GLOW), recipeTemplates());
        // Once trim recipes are shown, the pages for COAST and WILD are hidden.
        assertEquals(Set.of(), infoPages(false));
        edit("hideTrimRecipes = false", "hideTrimRecipes = true");
        assertEquals(Set.of(UPGRADE, GLOW), recipeTemplates());
        // Hiding the recipes again brings the pages back.
        assertEquals(Set.of(COAST, WILD), infoPages(false));
    }
}
