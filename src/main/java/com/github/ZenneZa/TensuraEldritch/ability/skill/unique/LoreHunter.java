package com.github.ZenneZa.TensuraEldritch.ability.skill.unique;

import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.manascore.api.skills.capability.SkillStorage;
import com.github.manasmods.tensura.ability.SkillHelper;
import com.github.manasmods.tensura.ability.TensuraSkillInstance;
import com.github.manasmods.tensura.ability.magic.spiritual.SpiritualMagic;
import com.github.manasmods.tensura.ability.skill.Skill;
import com.github.manasmods.tensura.registry.effects.TensuraMobEffects;

import java.util.List;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

/**
 * Toggleable unique skill: reduces repeated damage per attacker, copies skills from targeted
 * entities, or pulls drops from targeted blocks.
 */
public class LoreHunter extends Skill {
	public LoreHunter() {
		super(SkillType.UNIQUE);
	}

	@Override
	public boolean canBeToggled(ManasSkillInstance instance, LivingEntity entity) {
		return true; // Toggleable skill
	}

	@Override
	public boolean canTick(ManasSkillInstance instance, LivingEntity livingEntity) {
		return false;
	}

	@Override
	public void onBeingDamaged(ManasSkillInstance instance, LivingHurtEvent event) {
		if (instance.isToggled()) {
			LivingEntity entity = event.getEntity();
			DamageSource source = event.getSource();

			// Check if the source of the damage is a living entity (e.g., a mob or another player)
			if (source.m_7639_() instanceof LivingEntity attacker) {
				UUID attackerUUID = attacker.m_20148_();
				CompoundTag tag = instance.getOrCreateTag();

				// Increment hit count for the specific attacker
				String uuidKey = "attacker_" + attackerUUID;
				int hitCount = tag.m_128451_(uuidKey);
				hitCount++;
				tag.m_128405_(uuidKey, hitCount);

				// Calculate damage reduction
				double damageReduction = Math.min(hitCount * DAMAGE_REDUCTION_INCREMENT, MAX_DAMAGE_REDUCTION);
				float reducedDamage = (float) (event.getAmount() * (1.0 - damageReduction / 100.0));
				event.setAmount(reducedDamage);

				// Handle mastery dodge
				if (instance.isMastered(entity) && entity.m_217043_().m_188500_() < MASTERED_DODGE_CHANCE / 100.0) {
					event.setCanceled(true); // Dodge the attack
				}
			}
		}
	}

	// Cast the skill when pressed
	@Override
	public void onPressed(ManasSkillInstance instance, LivingEntity entity) {
		// Only mode 1 acts; other modes do nothing on press.
		if (instance.getMode() == 1) {
			instance.getOrCreateTag();

			// Check for entity targeting
			LivingEntity target = SkillHelper.getTargetingEntity(entity, 15, false);
			if (target == null) {
				// Check for block targeting
				Level level = entity.f_19853_;
				BlockHitResult result = SkillHelper.getPlayerPOVHitResult(entity.f_19853_, entity, ClipContext.Fluid.NONE, ClipContext.Block.OUTLINE, 15);
				// The block lookup runs even when nothing is in reach, so the hit position may be
				// a miss point; air is filtered out next.
				BlockState state = level.m_8055_(result.m_82425_());
				Block block = state.m_60734_();
				if (!state.m_60795_()) {
					// Validate and get drops
					LootContext.Builder builder = new LootContext.Builder((ServerLevel) level)
							.m_78972_(LootContextParams.f_81460_, Vec3.m_82512_(result.m_82425_()))
							.m_78972_(LootContextParams.f_81463_, ItemStack.f_41583_);
					List<ItemStack> drops = block.m_7381_(state, builder);

					// Apply logic
					if (!drops.isEmpty() && entity.m_217043_().m_188500_() < 0.5) {
						ItemStack stack = drops.get(entity.m_217043_().m_188503_(drops.size()));
						entity.m_19983_(stack); // Drop item at entity's location
						instance.setCoolDown(240); // Set longer cooldown for block actions
					}
				}
			} else {
				// Apply paralysis effect to the targeted entity
				int paralysisDuration = instance.isMastered(entity) ? 100 : 60;
				target.m_7292_(new MobEffectInstance(TensuraMobEffects.MOVEMENT_INTERFERENCE.get(), paralysisDuration, 10));

				// Copy random skill
				copyRandomSkill(instance, entity, target);

				// Gain mastery
				addMasteryPoint(instance, entity);
				instance.setCoolDown(60);
			}
		}
	}

	public void copyRandomSkill(ManasSkillInstance instance, LivingEntity entity, LivingEntity target) {
		Level level = entity.m_9236_();
		SkillStorage storage = SkillAPI.getSkillsFrom(entity);
		CompoundTag tag = instance.getOrCreateTag();

		// Check if a skill has already been copied for this target
		String targetUUIDKey = "copied_" + target.m_20148_();
		if (tag.m_128441_(targetUUIDKey)) {
			return; // Skill already copied from this target
		}

		// Select a random skill from the target's learned skills
		List<ManasSkillInstance> skills = SkillAPI.getSkillsFrom(target).getLearnedSkills().stream()
				.filter(this::canCopy)
				.toList();

		if (!skills.isEmpty()) {
			ManasSkillInstance skillInstance = skills.get(entity.m_217043_().m_188503_(skills.size()));
			ManasSkill skill = skillInstance.getSkill();

			// Only the user's own storage decides whether to learn fresh or raise existing
			// mastery.
			if (storage.getSkill(skill).isEmpty()) {
				// Skill not learned yet, learn it at half mastery
				if (learnSkillHalfMastery(instance, entity, new TensuraSkillInstance(skill))) {
					if (entity instanceof Player player) {
						player.m_5661_(Component.m_237110_(
								"tensura.skill.acquire", skill.getName())
								.m_6270_(Style.f_131099_.m_131140_(ChatFormatting.GOLD)), false);
					}
					tag.m_128379_(targetUUIDKey, true); // Mark this target as copied
				}
			} else {
				// Skill already learned, adjust mastery to at least 50
				TensuraSkillInstance existingSkill = (TensuraSkillInstance) storage.getSkill(skill).get();
				// Raises mastery to 50 but never lowers a higher value.
				existingSkill.setMastery(Math.max(50, existingSkill.getMastery()));
				tag.m_128379_(targetUUIDKey, true); // Mark this target as copied
			}

			// Play the copy sound
			level.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(),
					SoundEvents.f_12275_, SoundSource.PLAYERS, 1.0f, 1.0f);
		}
	}

	// Skips Temporary Skills, Non-developed skills and Spiritual Magic
	public boolean canCopy(ManasSkillInstance instance) {
		// Negative mastery marks a skill as not yet developed.
		if (instance.isTemporarySkill() || instance.getMastery() < 0)
			return false;

		ManasSkill skill = instance.getSkill();
		// Non-Tensura skills are allowed unless they are spiritual magic; ultimate and other types
		// are rejected.
		if (!(skill instanceof Skill tensuraSkill)) {
			return !(skill instanceof SpiritualMagic); // Only allow if not spiritual magic
		}

		return tensuraSkill.getType().equals(Skill.SkillType.COMMON)
				|| tensuraSkill.getType().equals(Skill.SkillType.UNIQUE)
				|| tensuraSkill.getType().equals(Skill.SkillType.EXTRA)
				|| tensuraSkill.getType().equals(Skill.SkillType.INTRINSIC);
	}

	/**
	 * Returns true only if the skill was newly learned or an undeveloped or temporary existing
	 * copy was raised to 50.
	 */
	public static boolean learnSkillHalfMastery(ManasSkillInstance instance, LivingEntity entity, ManasSkillInstance skill) {
		SkillStorage storage = SkillAPI.getSkillsFrom(entity);
		// The given instance's mastery is overwritten before learning, so callers should pass a
		// fresh instance.
		if (storage.getSkill(skill.getSkill()).isEmpty()) {
			skill.setMastery(50); // Set mastery to 50 for new skills
			return storage.learnSkill(skill);
		} else {
			// Only an undeveloped or temporary existing skill is raised to 50
			TensuraSkillInstance existingSkill = (TensuraSkillInstance) storage.getSkill(skill.getSkill()).get();
			if (existingSkill.getMastery() >= 0 && !existingSkill.isTemporarySkill()) {
				return false; // Already developed and permanent
			}
			existingSkill.setMastery(50); // Adjust mastery to 50
			return true;
		}
	}

	private static final double SKILL_CAST_COST = 5000;
	private static final double MAX_DAMAGE_REDUCTION = 50;
	private static final double DAMAGE_REDUCTION_INCREMENT = 1.0;
	private static final double MASTERED_DODGE_CHANCE = 25;
}
