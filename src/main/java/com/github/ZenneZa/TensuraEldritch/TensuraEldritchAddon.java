package com.github.ZenneZa.TensuraEldritch;

import com.github.ZenneZa.TensuraEldritch.config.EldritchConfig;
import com.github.ZenneZa.TensuraEldritch.registry.EldritchRegistry;
import com.mojang.logging.LogUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.TickTask;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;

import software.bernie.geckolib3.GeckoLib;

@Mod(TensuraEldritchAddon.MODID)
public class TensuraEldritchAddon {
    public TensuraEldritchAddon() {
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();
        modEventBus.addListener(this::commonSetup);
        EldritchRegistry.register(modEventBus);
        GeckoLib.initialize();
        MinecraftForge.EVENT_BUS.register(this);
        LOGGER.info("Tensura Eldritch Addon has been loaded!");
    }

    /**
     * Compared against the marker file, so changing this string makes the next start rewrite the
     * TOML lists once.
     */
    private static final String MOD_VERSION = "1.0.1.24";
    /**
     * Relative path, so it resolves against the game's working directory.
     */
    private static final String VERSION_FILE = "defaultconfigs/tensura-reincarnated/eldritch_version_marker";


    public static final String MODID = "tensuraeldritch";

    private static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Work that skills put off, as tasks named by the count of server ticks at which they are due. The game
     * runs its own queued tasks as soon as it has time, so their tick is no delay.
     */
    private static final List<TickTask> DELAYED_TASKS = new ArrayList<>();
    private static int serverTicks;

    /** Runs the task on the server thread once the given number of server ticks have ended. */
    public static void runLater(int ticks, Runnable task) {
        DELAYED_TASKS.add(new TickTask(serverTicks + ticks, task));
    }

    @SubscribeEvent
    public void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        serverTicks++;
        for (TickTask task : new ArrayList<>(DELAYED_TASKS)) {
            if (task.getTick() <= serverTicks) {
                DELAYED_TASKS.remove(task);
                task.run();
            }
        }
    }

    @SubscribeEvent
    public void commonSetup(FMLCommonSetupEvent event) {
        LOGGER.info("Common Setup");
        // Registered as a SERVER config, so values load per world, but under a file name ending in
        // common.
        ModLoadingContext.get().registerConfig(ModConfig.Type.SERVER, EldritchConfig.SPEC, "tensuraeldritch-common.toml");

        // The marker is written only after an edit that read and wrote the file, so a failed edit
        // or a crash in between makes the next start edit again.
        if (isVersionUpdated()) {
            if (editTOMLFile()) {
                updateVersionMarker();
                LOGGER.info("Common setup works and TOML file was updated.");
            }
        } else {
            LOGGER.info("Common setup works. No changes needed for the TOML file.");
        }
    }


    private boolean isVersionUpdated() {
        File versionFile = new File(VERSION_FILE);
        // A missing marker counts as an update, so the first run always edits the TOML.
        if (!versionFile.exists()) {
            return true;
        }

        try (BufferedReader reader = new BufferedReader(new FileReader(versionFile))) {
            String savedVersion = reader.readLine();
            // An empty file yields a null line, which never equals the version, so it also
            // triggers an edit.
            return !MOD_VERSION.equals(savedVersion);
        } catch (IOException e) {
            e.printStackTrace();
            LOGGER.warn("Error reading version marker file, assuming version update.");
            return true;
        }
    }

    private void updateVersionMarker() {
        File versionFile = new File(VERSION_FILE);
        // FileWriter fails if the parent directory is missing; the error is only logged and the
        // edit repeats on every start.
        try (BufferedWriter writer = new BufferedWriter(new FileWriter(versionFile))) {
            writer.write(MOD_VERSION);
        } catch (IOException e) {
            e.printStackTrace();
            LOGGER.warn("Error writing version marker file.");
        }
    }


    /** Answers whether the file was read and written back. */
    public boolean editTOMLFile() {
        File tomlFile = new File("defaultconfigs/tensura-reincarnated/common.toml");
        StringBuilder contentBuilder = new StringBuilder();

        // Read the TOML file contents
        try (BufferedReader reader = new BufferedReader(new FileReader(tomlFile))) {
            String line;
            while ((line = reader.readLine()) != null) {
                contentBuilder.append(line).append(System.lineSeparator());
            }
        } catch (IOException e) {
            e.printStackTrace();
            LOGGER.warn("Error reading the TOML file: " + e.getMessage());
            return false;
        }

        String content = contentBuilder.toString();

        // Remove previously added TensuraEldritch items from lists
        content = removeItemsAddedByTensuraEldritch(content);

        // Arrays of items you want to add (if any)
        String[] newStartingRaces = {};  // Add any specific starting races if needed
        String[] newRandomRaces = {};    // Add any specific random races if needed
        String[] newSkills = {"tensuraeldritch:dice_dice_dice","tensuraeldritch:spatial_anomaly"};      // Add any specific skills if needed

        // Add new items to lists in the TOML
        content = addItemsToTOMLList(content, "startingRaces = [", newStartingRaces);
        content = addItemsToTOMLList(content, "possibleRandomRaces = [", newRandomRaces);
        content = addItemsToTOMLList(content, "reincarnationSkills = [", newSkills);

        // Write modified content back to the TOML file
        try (BufferedWriter writer = new BufferedWriter(new FileWriter(tomlFile))) {
            writer.write(content);
        } catch (IOException e) {
            e.printStackTrace();
            LOGGER.warn("Error writing to the TOML file: " + e.getMessage());
            return false;
        }

        LOGGER.info("TOML file edited successfully.");
        return true;
    }

    // Method to remove items added by TensuraEldritch
    private String removeItemsAddedByTensuraEldritch(String content) {
        // Define lists that need to be cleaned
        String[] keysToClean = {"startingRaces = [", "possibleRandomRaces = [", "reincarnationSkills = ["};

        for (String key : keysToClean) {
            int index = content.indexOf(key);
            if (index != -1) {
                // Finds the first closing bracket after the key, so a list containing a bracket
                // inside a string would be cut short.
                int endIndex = content.indexOf("]", index) + 1;
                if (endIndex != 0) {
                    String listContent = content.substring(index, endIndex);
                    // Regular expression to find items that were added by TensuraEldritch
                    listContent = listContent.replaceAll(", \"tensuraeldritch:[^\"]*\"", "");  // Remove items starting with "tensuraeldritch:"
                    // Replaces every occurrence of the old list text, not just the one at index.
                    content = content.replace(content.substring(index, endIndex), listContent);
                }
            }
        }
        return content;
    }

    // Helper method to add items to a TOML list
    private String addItemsToTOMLList(String content, String listKey, String[] newItems) {
        int index = content.indexOf(listKey);
        if (index == -1) {
            LOGGER.warn("List identifier '" + listKey + "' not found.");
            return content;
        }

        // indexOf returns -1 when absent, so endIndex becomes 0 in that case.
        int endIndex = content.indexOf("]", index) + 1;
        if (endIndex == 0) {
            LOGGER.warn("Closing bracket not found for list: " + listKey);
            return content;
        }

        String listContent = content.substring(index, endIndex);

        // Add new items to the list
        for (String newItem : newItems) {
            // A substring check: an existing id that contains the new id also counts as present.
            if (!listContent.contains(newItem)) {
                // Each item is inserted before the list's closing bracket, after a comma unless the
                // list is empty: "[]" becomes "[\"x\"]".
                boolean empty = listContent.substring(listKey.length(), listContent.length() - 1).isBlank();
                listContent = listContent.replace("]", (empty ? "" : ", ") + "\"" + newItem + "\"]");
            }
        }

        return content.replace(content.substring(index, endIndex), listContent);
    }
}
