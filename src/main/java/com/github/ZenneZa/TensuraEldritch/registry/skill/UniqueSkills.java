/*
 * Registers four unique skills into the ManasCore skill registry. The register and its entries are
 * static, so the first call to register loads the class, queues every skill supplier, and only
 * then attaches the register to the mod bus. The skills themselves are built later, when Forge
 * fires the skill registry event.
 */
package com.github.ZenneZa.TensuraEldritch.registry.skill;

import com.github.ZenneZa.TensuraEldritch.ability.skill.unique.DiceDiceDice;
import com.github.ZenneZa.TensuraEldritch.ability.skill.unique.PureHeart;
import com.github.ZenneZa.TensuraEldritch.ability.skill.unique.SpatialAnomaly;
import com.github.ZenneZa.TensuraEldritch.ability.skill.unique.Umbra;
import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.SkillAPI;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public class UniqueSkills {
    public static final DeferredRegister<ManasSkill> skillRegistry =
            DeferredRegister.create(SkillAPI.getSkillRegistryKey(), "tensuraeldritch");

    public static void register(IEventBus modEventBus) {
        skillRegistry.register(modEventBus);
    }
    // Unique Skills
    public static final RegistryObject<DiceDiceDice> DICEDICEDICE = skillRegistry.register("dice_dice_dice", DiceDiceDice::new);
    public static final RegistryObject<SpatialAnomaly> SPATIALANOMALY = skillRegistry.register("spatial_anomaly", SpatialAnomaly::new);
    public static final RegistryObject<PureHeart> PUREHEART = skillRegistry.register("pure_heart", PureHeart::new);
    public static final RegistryObject<Umbra> UMBRA = skillRegistry.register("umbra", Umbra::new);

}
