// Stand-in of Minecraft for running this mod: LivingEntity, with health, attributes, effects and
// equipment. Damage lowers health by the amount; at 0 the entity dies, and its body is removed 20
// ticks later, when its death animation ends.
package net.minecraft;

import java.util.EnumMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;

public abstract class class_1309 extends class_1297 {
    private final Map<EntityAttribute, class_1324> attributes;
    private final Map<class_6880<class_1291>, class_1293> effects = new LinkedHashMap<>();
    private final Map<class_1304, class_1799> equipment = new EnumMap<>(class_1304.class);
    private float health;
    private int deathTime;

    protected class_1309(class_1299<? extends class_1309> type, class_1937 world) {
        super(type, world);
        class_5132.class_5133 defaults = FabricDefaultAttributeRegistry.get(type);
        this.attributes = (defaults != null ? defaults : new class_5132.class_5133().method_26868(class_5134.field_23716, 20.0)).create();
        this.health = method_6063();
    }

    @Override
    public void method_5773() {
        super.method_5773();
        Iterator<class_1293> iterator = effects.values().iterator();
        while (iterator.hasNext()) {
            if (!iterator.next().tick()) {
                iterator.remove();
            }
        }
        if (health <= 0.0F && ++deathTime >= 20) {
            method_5650(class_5529.KILLED);
        }
    }

    @Override
    public boolean method_5805() {
        return super.method_5805() && health > 0.0F;
    }

    public class_1324 method_5996(EntityAttribute attribute) {
        return attributes.get(attribute);
    }

    public float method_6032() {
        return health;
    }

    public float method_6063() {
        class_1324 maxHealth = attributes.get(class_5134.field_23716);
        return maxHealth == null ? 20.0F : (float) maxHealth.getValue();
    }

    public void method_6033(float health) {
        this.health = Math.max(0.0F, Math.min(method_6063(), health));
    }

    public void method_6025(float amount) {
        if (method_5805()) {
            method_6033(health + amount);
        }
    }

    /**
     * Here a new effect always replaces the old one and returns true; Minecraft keeps the stronger
     * or longer one and can refuse it.
     */
    public boolean method_6092(class_1293 effect) {
        effects.put(effect.effect(), effect);
        return true;
    }

    public boolean method_6016(class_6880<class_1291> effect) {
        return effects.remove(effect) != null;
    }

    public class_1293 getStatusEffect(class_6880<class_1291> effect) {
        return effects.get(effect);
    }

    /** Lowers health by the amount; at 0 or below the entity dies (method_6078). */
    public boolean method_64397(class_3218 world, class_1282 source, float amount) {
        if (!method_5805()) {
            return false;
        }
        health = Math.max(0.0F, health - amount);
        if (health <= 0.0F) {
            method_6078(source);
            afterDeath(source);
        }
        return true;
    }

    /** Death; the host's own part of it is nothing. */
    public void method_6078(class_1282 source) {
    }

    /** The host's part after death; the body stays until its death animation ends. */
    void afterDeath(class_1282 source) {
    }

    public class_1799 method_5998(class_1268 hand) {
        return hand == class_1268.field_5808 ? method_6047() : class_1799.EMPTY;
    }

    public class_1799 method_6047() {
        return equipment.getOrDefault(class_1304.field_6173, class_1799.EMPTY);
    }

    public void method_5673(class_1304 slot, class_1799 stack) {
        equipment.put(slot, stack);
    }
}
