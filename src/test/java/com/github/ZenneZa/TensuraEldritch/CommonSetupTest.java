/*
 * Checks what the mod's common setup does when an FMLCommonSetupEvent is posted on its bus. It
 * registers a config named tensuraeldritch-common.toml as a server config backed by
 * EldritchConfig.SPEC. It also rewrites the reincarnationSkills list in a shared common.toml,
 * tracking the mod version in a marker file beside it so that the rewrite happens only once per
 * version.
 */
package com.github.ZenneZa.TensuraEldritch;

import static org.junit.jupiter.api.Assertions.*;

import com.github.ZenneZa.TensuraEldritch.config.EldritchConfig;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;

import org.junit.jupiter.api.Test;

class CommonSetupTest {
    private static final Path DIR = Path.of("defaultconfigs/tensura-reincarnated");
    private static final Path TOML = DIR.resolve("common.toml");
    private static final Path MARKER = DIR.resolve("eldritch_version_marker");

    /**
     * Each start posts a new common-setup event on the mod's bus, which runs the whole setup
     * again, including the file edit.
     */
    private static void start() {
        TestHost.level();
        ModLoader.getModEventBus("tensuraeldritch").post(new FMLCommonSetupEvent());
    }

    @Test
    void setupRegistersTheConfigAndAddsTheSkillsOncePerVersion() throws IOException {
        start();
        // The config is looked up by its file name, tensuraeldritch-common.toml.
        ModConfig config = ModLoadingContext.get().getConfigs().get("tensuraeldritch-common.toml");
        assertEquals(ModConfig.Type.SERVER, config.type());
        assertSame(EldritchConfig.SPEC, config.spec());

        Files.createDirectories(DIR);
        Files.deleteIfExists(MARKER);
        // Seeds an old tensuraeldritch entry beside a foreign one. The edit drops the mod's stale
        // entry, keeps "x" and the other two lists, and appends the two current skill ids.
        Files.writeString(TOML, "startingRaces = [\"a\"]\npossibleRandomRaces = [\"b\"]\nreincarnationSkills = [\"x\", \"tensuraeldritch:old\"]\n");
        start();
        String edited = "startingRaces = [\"a\"]\npossibleRandomRaces = [\"b\"]\n"
                + "reincarnationSkills = [\"x\", \"tensuraeldritch:dice_dice_dice\", \"tensuraeldritch:spatial_anomaly\"]\n";
        assertEquals(edited, Files.readString(TOML));
        assertEquals("1.0.1.24", Files.readString(MARKER));

        // With the marker matching the running version, even a list emptied by hand is left as it
        // is.
        Files.writeString(TOML, "reincarnationSkills = []\n");
        start();
        assertEquals("reincarnationSkills = []\n", Files.readString(TOML), "a second start of the same version edits nothing");

        // A marker holding any other version lets the next start edit again, adding both ids to
        // the empty list.
        Files.writeString(MARKER, "1.0.0");
        start();
        assertEquals("reincarnationSkills = [\"tensuraeldritch:dice_dice_dice\", \"tensuraeldritch:spatial_anomaly\"]\n", Files.readString(TOML));

        // With both files gone the setup writes nothing, not even the marker, so the edit is still
        // pending for a later start.
        Files.delete(TOML);
        Files.delete(MARKER);
        start();
        assertFalse(Files.exists(TOML), "a missing file is only logged");
        assertFalse(Files.exists(MARKER), "and edited again at the next start");
    }
}
