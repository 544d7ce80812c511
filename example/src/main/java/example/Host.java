/*
 * Runs the mod outside the game and prints what JEI would show. It registers four tagged vanilla
 * trim templates, an untagged modded template, an upgrade template and a chestplate, then builds
 * one smithing recipe per template. It constructs the mod on a fresh mod bus with its config under
 * the game folder and starts the in-memory JEI with the mod's plugin. After the first print, each
 * line read from standard input re-reads the config, posts the reload event and prints again, so
 * edits to the config file can be watched by pressing Enter.
 */
package example;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import com.cysaza.jeitrimhider.JeiTrimHider;
import com.cysaza.jeitrimhider.jei.JeiHiderPlugin;

import mezz.jei.api.constants.RecipeTypes;
import mezz.jei.api.constants.VanillaTypes;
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

/**
 * Does what Minecraft, NeoForge and JEI do for the mod: registers items and recipes, constructs the
 * mod, runs its JEI plugin, and on each line of input reloads the config file, printing what JEI shows.
 */
public class Host {
    public static void main(String[] args) throws Exception {
        // The game folder is the first argument, or "run" relative to the working directory; the
        // config file is resolved under its config subfolder.
        Path gameDir = Path.of(args.length > 0 ? args[0] : "run");

        List<Item> templates = new ArrayList<>();
        for (String name : List.of("coast", "dune", "sentry", "wild")) {
            templates.add(item("minecraft:" + name + "_armor_trim_smithing_template"));
        }
        // The tag is bound before the glow template is added to the list, so only the four vanilla
        // templates carry it and the modded one stays outside the tag.
        BuiltInRegistries.ITEM.bindTag(ItemTags.TRIM_TEMPLATES, Set.copyOf(templates));
        Item upgrade = item("minecraft:netherite_upgrade_smithing_template");
        // Registered only so it is listed as an ordinary item; no recipe uses it.
        item("minecraft:diamond_chestplate");
        templates.add(item("examplemod:glow_armor_trim_smithing_template"));

        List<RecipeHolder<SmithingRecipe>> recipes = new ArrayList<>();
        for (Item template : templates) {
            // Recipe ids extend the template id, e.g. minecraft:coast_armor_trim_smithing_template
            // gives minecraft:coast_armor_trim_smithing_template_smithing_trim.
            recipes.add(recipe(BuiltInRegistries.ITEM.getKey(template) + "_smithing_trim", template));
        }
        recipes.add(recipe("minecraft:netherite_chestplate_smithing", upgrade));

        IEventBus modBus = BusBuilder.builder().build();
        ModContainer container = new ModContainer(modBus, gameDir.resolve("config"));
        // The mod is built on the same bus and container that reloadConfigs later posts through,
        // so its reload handling sees each edit.
        new JeiTrimHider(modBus, container);
        InMemoryJei jei = new InMemoryJei(recipes);
        // start runs the plugin's registration first and lists the registry afterwards, so every
        // item registered above is included before the runtime hook runs.
        jei.start(new JeiHiderPlugin());
        print(jei);

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        // Any line, even an empty one, triggers a reload; end of input ends the loop and the
        // program.
        while (in.readLine() != null) {
            container.reloadConfigs();
            print(jei);
        }
    }

    private static Item item(String id) {
        return BuiltInRegistries.ITEM.register(ResourceLocation.tryParse(id), new Item());
    }

    private static RecipeHolder<SmithingRecipe> recipe(String id, Item template) {
        return new RecipeHolder<>(ResourceLocation.tryParse(id), stack -> stack.getItem() == template);
    }

    private static void print(InMemoryJei jei) {
        // Only what JEI currently lists is printed, so hidden stacks and recipes drop out of these
        // lines.
        System.out.println("Items: " + jei.getAllIngredients(VanillaTypes.ITEM_STACK).stream()
                .map(stack -> BuiltInRegistries.ITEM.getKey(stack.getItem()).toString()).collect(Collectors.joining(", ")));
        System.out.println("Smithing recipes: " + jei.createRecipeLookup(RecipeTypes.SMITHING).get()
                .map(holder -> holder.id().toString()).collect(Collectors.joining(", ")));
        System.out.println("Info pages:");
        // Each page is shown by its first ingredient and its first description component, with
        // blank-line paragraph breaks turned into " / " so a page fits on one line.
        jei.createRecipeLookup(RecipeTypes.INFORMATION).get().forEach(page -> System.out.println("  "
                + BuiltInRegistries.ITEM.getKey(((ItemStack) page.getIngredients().get(0).getIngredient()).getItem())
                + ": " + page.getDescription().get(0).getString().replace("\n\n", " / ")));
        System.out.println();
    }
}
