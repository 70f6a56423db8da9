// The example of the stand-in host: loads the mod through the loader, prints what it registered, then has a
// survival player in a server level, beside a mob, learn Dice Dice Dice and press it.
import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.registry.race.TensuraRaces;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.level.Level;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistry;

public class Example {
    public static void main(String[] args) {
        // Loads the mod first, so the registries printed below and the skill looked up later
        // already hold its entries.
        ModLoader.load();
        // Each print lists only the keys matching the mod id tensuraeldritch, which leaves out the
        // base mods' entries.
        print("Skills", SkillAPI.getSkillRegistry());
        print("Races", TensuraRaces.RACE_REGISTRY.get());
        print("Items", ForgeRegistries.ITEMS);
        print("Effects", ForgeRegistries.MOB_EFFECTS);
        print("Sounds", ForgeRegistries.SOUND_EVENTS);

        // The player is added at the origin of an overworld server level; the mob goes 3 blocks
        // along x, so the pressed skill has something near it.
        ServerLevel level = new ServerLevel(new MinecraftServer(), Level.OVERWORLD);
        ServerPlayer player = new ServerPlayer(level, "Steve");
        level.m_7967_(player);
        Mob mob = new Mob(EntityType.f_217015_, level, MobType.UNDEFINED);
        mob.setPos(3, 0, 0);
        level.m_7967_(mob);
        // 1000 magicule lets the press pay its cost; the amount left is printed at the end for
        // comparison.
        TensuraPlayerCapability.setMagicule(player, 1000);

        // Looks the skill up by its tensuraeldritch id in the skill registry filled by the load
        // above.
        ManasSkill dice = SkillAPI.getSkillRegistry().getValue(new ResourceLocation("tensuraeldritch", "dice_dice_dice"));
        // The skill has to be learned before the player has an instance to press; orElseThrow
        // stops the run at once if learning left none.
        SkillUtils.learnSkill(player, dice);
        ManasSkillInstance instance = SkillAPI.getSkillsFrom(player).getSkill(dice).orElseThrow();
        // One press on the server side; the result is read back below from the player's chat
        // messages, active effects, remaining magicule and the instance cooldown.
        instance.onPressed(player);

        System.out.println("Steve pressed " + dice.getName().getString() + ":");
        // Prints every message the press sent, through each message's text component.
        player.getMessages().forEach(m -> System.out.println("  message: " + m.text().getString()));
        for (MobEffectInstance effect : player.m_21220_()) {
            System.out.println("  effect: " + ForgeRegistries.MOB_EFFECTS.getKey(effect.m_19544_()) + " amplifier " + effect.m_19564_() + " for " + effect.m_19557_() + " ticks");
        }
        System.out.println("  magicule left: " + TensuraPlayerCapability.getMagicule(player) + ", cooldown: " + instance.getCoolDown());
    }

    /**
     * Keeps only the keys whose m_135827_ value is "tensuraeldritch" and prints them as one list
     * after the label.
     */
    private static void print(String what, ForgeRegistry<?> registry) {
        System.out.println(what + ": " + registry.getKeys().stream().filter(k -> k.m_135827_().equals("tensuraeldritch")).toList());
    }
}
