/*
 * A toggleable ultimate skill that gives its player holder a companion voice: on the first tick
 * while toggled, it picks a random name and one of five personalities and stores them, with a
 * setup phrase, in the skill instance's tag. Toggling on or off looks up a phrase for the stored
 * personality through PhraseLoader and stores it under "Message". TalkToPlayer then reads Message,
 * Name and Personality back from that tag and sends one coloured line. On each later tick, a
 * Heroic personality tops up aura and a Mysterious one tops up magicule. The tag is the only state
 * shared between these methods.
 */
package com.github.ZenneZa.TensuraEldritch.ability.skill.ultimate;

import com.github.ZenneZa.TensuraEldritch.util.Personality;
import com.github.ZenneZa.TensuraEldritch.util.PhraseLoader;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.tensura.ability.skill.Skill;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;

public class ManasTestTheory extends Skill {
    /**
     * The keys are both the pool SetUp draws a personality from and the lookup TalkToPlayer uses
     * for colour. A key added here becomes selectable, so its upper-cased form must also name a
     * Personality constant.
     */
    private static final Map<String, TextColor> PERSONALITY_COLORS = new HashMap<>();
    static {
        PERSONALITY_COLORS.put("Heroic", TextColor.m_131268_("#FFD700")); // Hex for Gold
        PERSONALITY_COLORS.put("Mysterious", TextColor.m_131268_("#800080")); // Hex for Purple
        PERSONALITY_COLORS.put("Serious", TextColor.m_131268_("#0000FF")); // Hex for Blue
        PERSONALITY_COLORS.put("Playful", TextColor.m_131268_("#FF69B4")); // Hex for Light Pink
        PERSONALITY_COLORS.put("Aggressive", TextColor.m_131268_("#8B0000")); // Hex for Dark Red
    }
    /**
     * One of these 18 names is stored at setup and prefixed to every message.
     */
    private static final List<String> RANDOM_NAMES = Arrays.asList(
            "Alice", "Bob", "Charlie", "Diana", "Eve", "Frank", "Grace", "Hank", "Ivy", "Jack", "Skye",
            "Wells", "Henrik", "Miley", "Adele", "Nasir", "Haisley", "Cassidy"
    );

    public ManasTestTheory() {
        super(SkillType.ULTIMATE);
    }

    @Override
    public boolean canBeToggled(ManasSkillInstance instance, LivingEntity entity) {
        return true;
    }

    @Override
    public void onToggleOn(ManasSkillInstance instance, LivingEntity entity) {
        CompoundTag tag = instance.getOrCreateTag();
        String personality = tag.m_128461_("Personality");
        // Until the first tick has run SetUp, no personality is stored, so the first toggle-on
        // sends nothing; the greeting comes from SetUp instead.
        if (personality.isEmpty()) {
            return;
        }

        try {
            // "Heroic" becomes "HEROIC". A stored value with no matching constant throws
            // IllegalArgumentException, which is caught below, so no message is written or sent.
            Personality personalityEnum = Personality.valueOf(personality.toUpperCase());
            String message = PhraseLoader.getPhrase(personalityEnum, "toggleOn");
            // The phrase is passed through the tag because TalkToPlayer takes its text from there;
            // it overwrites the previous message.
            tag.m_128359_("Message", message);
            TalkToPlayer(instance, entity);
        } catch (IllegalArgumentException e) {
            // Unknown personality: say nothing
        }
    }

    /**
     * Same flow as toggling on, using the "toggleOff" phrase key.
     */
    @Override
    public void onToggleOff(ManasSkillInstance instance, LivingEntity entity) {
        CompoundTag tag = instance.getOrCreateTag();
        String personality = tag.m_128461_("Personality");
        if (personality.isEmpty()) {
            return;
        }

        try {
            Personality personalityEnum = Personality.valueOf(personality.toUpperCase());
            String message = PhraseLoader.getPhrase(personalityEnum, "toggleOff");
            tag.m_128359_("Message", message);
            TalkToPlayer(instance, entity);
        } catch (IllegalArgumentException e) {
            // Unknown personality: say nothing
        }
    }

    @Override
    public boolean canTick(ManasSkillInstance instance, LivingEntity entity) {
        // Ticks only while toggled, so both setup and regeneration pause when the skill is
        // switched off.
        return instance.isToggled();
    }

    @Override
    public void onTick(ManasSkillInstance instance, LivingEntity living) {
        // Non-player holders get no setup and no regeneration, since every capability call below
        // casts to Player.
        if (!IsPlayer(living)) return;
        CompoundTag tag = instance.getOrCreateTag();
        // The SetUp flag limits randomisation to once per skill instance; after that, name and
        // personality persist.
        if (!tag.m_128471_("SetUp")) {
            SetUp(instance, living);
            TalkToPlayer(instance, living);
        }
        String personality = tag.m_128461_("Personality");
        if (personality.equals("Heroic")) {
            double BaseAure = TensuraPlayerCapability.getBaseAura((Player) living);
            double CurrentAura = TensuraPlayerCapability.getAura((Player) living);
            // Each tick adds a fiftieth of base aura while the current value is below base. For
            // example, with base 1000 and current 990, the value becomes 1010, because the check
            // happens only before adding.
            if (CurrentAura < BaseAure) TensuraPlayerCapability.setAura((Player) living, CurrentAura + BaseAure / 50);
        }
        else if (personality.equals("Mysterious")) {
            double BaseMP = TensuraPlayerCapability.getBaseMagicule((Player) living);
            double CurrentMP = TensuraPlayerCapability.getMagicule((Player) living);
            // Same rule for magicule: with base 500 and current 480, it becomes 490, then 500,
            // then stops.
            if (CurrentMP < BaseMP) TensuraPlayerCapability.setMagicule((Player) living, CurrentMP + BaseMP / 50);
        }
        else if (personality.equals("Aggressive")) {
        }
    }

    @Override
    public void onBeingTargeted(ManasSkillInstance instance, LivingEntity target, LivingChangeTargetEvent event) {
    }

    private boolean IsPlayer(LivingEntity living) { return living instanceof Player;}

    private void SetUp(ManasSkillInstance instance, LivingEntity living) {
        CompoundTag tag = instance.getOrCreateTag();
        Random random = new Random();
        // The index runs from 0 to 17, so every name is equally likely.
        int nameIndex = random.nextInt(RANDOM_NAMES.size());
        tag.m_128359_("Name", RANDOM_NAMES.get(nameIndex));
        // The key set is copied to a list so it can be indexed. HashMap order is unspecified, but
        // each of the five keys is still equally likely.
        List<String> personalities = List.copyOf(PERSONALITY_COLORS.keySet());
        String personality = personalities.get(random.nextInt(personalities.size()));
        tag.m_128359_("Personality", personality);
        Personality personalityEnum = Personality.valueOf(personality.toUpperCase());
        String message = PhraseLoader.getPhrase(personalityEnum, "SetUp");
        tag.m_128359_("Message", message);
        // The flag is set last, after the message is stored, so the TalkToPlayer call right after
        // SetUp in onTick sends the setup phrase.
        tag.m_128379_("SetUp", true);
    }

    private void TalkToPlayer(ManasSkillInstance instance, LivingEntity living) {
        CompoundTag tag = instance.getOrCreateTag();
        String message = tag.m_128461_("Message");
        String name = tag.m_128461_("Name");
        String personality = tag.m_128461_("Personality");
        // An empty or unmapped personality falls back to the default colour rather than failing.
        TextColor color = PERSONALITY_COLORS.getOrDefault(personality, TextColor.m_131266_(0xFFFFFF)); // Default to white
        // The sent text is the name, a colon and the phrase, for example "Ivy: " followed by the
        // stored message.
        MutableComponent styledMessage = Component.m_237113_(name + ": " + message)
                .m_6270_(Style.f_131099_.m_131148_(color).m_131136_(true));
        // Non-player holders are skipped silently, so their messages are stored but never shown.
        if (living instanceof Player) { ((Player) living).m_213846_(styledMessage); }
    }
}
