/*
 * Holds a fixed set of descriptive, combat and slayer values for one NPC, together with the list
 * of NPC ids they apply to. Values are gathered on the nested builder, whose constructor fills the
 * text, flag and integer fields with placeholders. build() then hands the builder to the private
 * constructor, which copies each value into a final field. The ids list is the one exception to
 * that copy: the builder, every definition it builds and getNpcIds all refer to the same list
 * object. toString lays the values out as a sectioned, multi-line report.
 */
package org.bramefen.app.editor.loot.model;

import java.util.List;

public class NpcDefinition {

    /**
     * Collects values through chained calls; each setter overwrites its field and returns this
     * builder, so the last call for a field wins. One builder can call build() more than once, and
     * each result takes the values present at that moment.
     */
    public static class NpcDefinitionBuilder {

        /**
         * Every text field starts as "N/A" in the constructor, so a definition whose setter was
         * never called reports "N/A" rather than null; passing null to a setter replaces that
         * placeholder with null.
         */
        private String name;
        private String image;
        private String release;
        private String size;
        private String examine;
        private String attribute;
        private String attackStyle;
        private String category;
        private String assignedBy;
        /**
         * Flags start false, so an unset flag can't be told apart from one set to false.
         */
        private boolean members;
        private boolean aggressive;
        private boolean poisonous;
        private boolean poisonImmunity;
        private boolean venomImmunity;
        /**
         * Integer stats start at -1 in the constructor; a built value of -1 means the setter was
         * never called or was called with -1.
         */
        private int combat;
        private int maxHit;
        private int attackSpeed;
        private int slayerLevel;
        private int hitpoints;
        private int attack;
        private int strength;
        private int defense;
        private int range;
        private int mage;
        private int attackBonus;
        private int strengthBonus;
        private int magicAttackBonus;
        private int magicStrengthBonus;
        private int rangeAttackBonus;
        private int rangeStrengthBonus;
        private int stabDefense;
        private int slashDefense;
        private int crushDefense;
        private int magicDefense;
        private int rangeDefense;
        /**
         * Not assigned in the constructor, so it keeps Java's default of 0.0 until withSlayerXp is
         * called; unlike the integer stats it has no -1 placeholder.
         */
        private double slayerXp;

        /**
         * Held by reference, not copied: addNpcId appends to this same list, and build() passes
         * the reference on to each definition.
         */
        private List<Integer> npcIds;

        /**
         * Takes the caller's list as the id store; it must accept add for addNpcId to work, and a
         * null list makes addNpcId throw NullPointerException.
         */
        public NpcDefinitionBuilder(List<Integer> npcIds) {
            this.npcIds = npcIds;
            combat = -1;
            maxHit = -1;
            attackSpeed = -1;
            slayerLevel = -1;
            hitpoints = -1;
            attack = -1;
            strength = -1;
            defense = -1;
            range = -1;
            mage = -1;
            attackBonus = -1;
            strengthBonus = -1;
            magicAttackBonus = -1;
            magicStrengthBonus = -1;
            rangeAttackBonus = -1;
            rangeStrengthBonus = -1;
            stabDefense = -1;
            slashDefense = -1;
            crushDefense = -1;
            magicDefense = -1;
            rangeDefense = -1;
            members = false;
            aggressive = false;
            poisonous = false;
            poisonImmunity = false;
            venomImmunity = false;
            name = "N/A";
            image = "N/A";
            release = "N/A";
            size = "N/A";
            examine = "N/A";
            attribute = "N/A";
            attackStyle = "N/A";
            category = "N/A";
            assignedBy = "N/A";
        }

        /**
         * Creates a definition from the builder's current values; later setter calls on the
         * builder don't change it, but later addNpcId calls do, because the ids list is shared.
         */
        public NpcDefinition build() {
            return new NpcDefinition(this);
        }

        /**
         * Appends to the list passed to the constructor, so the caller's list grows too; an
         * unmodifiable list such as one from List.of makes this throw
         * UnsupportedOperationException. Duplicate ids are kept, since a List doesn't reject them.
         */
        public NpcDefinitionBuilder addNpcId(int id) {
            npcIds.add(id);
            return this;
        }

        /**
         * The only setter taking a double; toString prints it in Java's double form, so 12 gives
         * "Slayer XP: 12.0".
         */
        public NpcDefinitionBuilder withSlayerXp(double value) {
            slayerXp = value;
            return this;
        }

        public NpcDefinitionBuilder withRangeDefense(int value) {
            rangeDefense = value;
            return this;
        }

        public NpcDefinitionBuilder withMagicDefense(int value) {
            magicDefense = value;
            return this;
        }

        public NpcDefinitionBuilder withCrushDefense(int value) {
            crushDefense = value;
            return this;
        }

        public NpcDefinitionBuilder withSlashDefense(int value) {
            slashDefense = value;
            return this;
        }

        public NpcDefinitionBuilder withStabDefense(int value) {
            stabDefense = value;
            return this;
        }

        /**
         * Stored as rangeStrengthBonus but labelled "Range Damage Bonus" by toString, just as
         * magicStrengthBonus is labelled "Magic Damage Bonus".
         */
        public NpcDefinitionBuilder withRangeStrengthBonus(int value) {
            rangeStrengthBonus = value;
            return this;
        }

        /**
         * Labelled "Range Accuracy Bonus" in toString, and withMagicAttackBonus likewise feeds
         * "Magic Accuracy Bonus".
         */
        public NpcDefinitionBuilder withRangeAttackBonus(int value) {
            rangeAttackBonus = value;
            return this;
        }

        public NpcDefinitionBuilder withMagicStrengthBonus(int value) {
            magicStrengthBonus = value;
            return this;
        }
        public NpcDefinitionBuilder withMagicAttackBonus(int value) {
            magicAttackBonus = value;
            return this;
        }
        public NpcDefinitionBuilder withStrengthBonus(int value) {
            strengthBonus = value;
            return this;
        }
        public NpcDefinitionBuilder withAttackBonus(int value) {
            attackBonus = value;
            return this;
        }
        /**
         * Sets the field named mage, which getMage returns and toString prints as "Magic Level";
         * toString lists it before "Range Level" though the fields are declared the other way
         * round.
         */
        public NpcDefinitionBuilder withMageLevel(int value) {
            mage = value;
            return this;
        }
        public NpcDefinitionBuilder withRangeLevel(int value) {
            range = value;
            return this;
        }

        public NpcDefinitionBuilder withDefenseLevel(int value) {
            defense = value;
            return this;
        }

        public NpcDefinitionBuilder withStrengthLevel(int value) {
            strength = value;
            return this;
        }

        public NpcDefinitionBuilder withAttackLevel(int value) {
            attack = value;
            return this;
        }

        public NpcDefinitionBuilder withHitpoints(int value) {
            hitpoints = value;
            return this;
        }

        public NpcDefinitionBuilder withSlayerLevel(int value) {
            slayerLevel = value;
            return this;
        }

        public NpcDefinitionBuilder withAttackSpeed(int value) {
            attackSpeed = value;
            return this;
        }

        public NpcDefinitionBuilder withMaxHit(int value) {
            maxHit = value;
            return this;
        }

        public NpcDefinitionBuilder withCombatLevel(int value) {
            combat = value;
            return this;
        }

        /**
         * The boolean setters use a set prefix rather than with, and each one can also turn a flag
         * back to false.
         */
        public NpcDefinitionBuilder setVenomImmune(boolean value) {
            venomImmunity = value;
            return this;
        }

        public NpcDefinitionBuilder setPoisonImmune(boolean value) {
            poisonImmunity = value;
            return this;
        }

        public NpcDefinitionBuilder setPoisonous(boolean value) {
            poisonous = value;
            return this;
        }

        public NpcDefinitionBuilder setAggressive(boolean value) {
            aggressive = value;
            return this;
        }

        public NpcDefinitionBuilder setMembers(boolean value) {
            members = value;
            return this;
        }

        /**
         * Unlike the other text setters this has no with prefix; it sets the value printed as
         * "Assigned By".
         */
        public NpcDefinitionBuilder assignedBy(String value) {
            assignedBy = value;
            return this;
        }

        public NpcDefinitionBuilder withCategory(String value) {
            category = value;
            return this;
        }

        public NpcDefinitionBuilder withAttackStyle(String value) {
            attackStyle = value;
            return this;
        }

        public NpcDefinitionBuilder withAttribute(String value) {
            attribute = value;
            return this;
        }

        public NpcDefinitionBuilder withExamine(String value) {
            examine = value;
            return this;
        }

        public NpcDefinitionBuilder withSize(String size) {
            this.size = size;
            return this;
        }

        public NpcDefinitionBuilder withName(String name) {
            this.name = name;
            return this;
        }

        public NpcDefinitionBuilder withImage(String image) {
            this.image = image;
            return this;
        }

        /**
         * Stores into release, read back through getRelease and printed as "Release".
         */
        public NpcDefinitionBuilder withReleaseDate(String value) {
            release = value;
            return this;
        }
    }

    /**
     * Text getters return "N/A" when the builder setter was never called, or whatever was passed
     * to it, null included.
     */
    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getRelease() {
        return release;
    }

    public String getSize() {
        return size;
    }

    public String getExamine() {
        return examine;
    }

    public String getAttribute() {
        return attribute;
    }

    public String getAttackStyle() {
        return attackStyle;
    }

    public String getCategory() {
        return category;
    }

    public String getAssignedBy() {
        return assignedBy;
    }

    public boolean isMembers() {
        return members;
    }

    public boolean isAggressive() {
        return aggressive;
    }

    public boolean isPoisonous() {
        return poisonous;
    }

    public boolean isPoisonImmunity() {
        return poisonImmunity;
    }

    public boolean isVenomImmunity() {
        return venomImmunity;
    }

    /**
     * Returns the combat level as given, or -1 when withCombatLevel was not called; no range is
     * checked.
     */
    public int getCombat() {
        return combat;
    }

    public int getMaxHit() {
        return maxHit;
    }

    public int getAttackSpeed() {
        return attackSpeed;
    }

    public int getSlayerLevel() {
        return slayerLevel;
    }

    public int getHitpoints() {
        return hitpoints;
    }

    public int getAttack() {
        return attack;
    }

    public int getStrength() {
        return strength;
    }

    public int getDefense() {
        return defense;
    }

    public int getRange() {
        return range;
    }

    public int getMage() {
        return mage;
    }

    public int getAttackBonus() {
        return attackBonus;
    }

    public int getStrengthBonus() {
        return strengthBonus;
    }

    public int getMagicAttackBonus() {
        return magicAttackBonus;
    }

    public int getMagicStrengthBonus() {
        return magicStrengthBonus;
    }

    public int getRangeAttackBonus() {
        return rangeAttackBonus;
    }

    public int getRangeStrengthBonus() {
        return rangeStrengthBonus;
    }

    public int getStabDefense() {
        return stabDefense;
    }

    public int getSlashDefense() {
        return slashDefense;
    }

    public int getCrushDefense() {
        return crushDefense;
    }

    public int getMagicDefense() {
        return magicDefense;
    }

    public int getRangeDefense() {
        return rangeDefense;
    }

    /**
     * Returns 0.0 when withSlayerXp was never called, so a zero reward and an unset one look the
     * same.
     */
    public double getSlayerXp() {
        return slayerXp;
    }

    /**
     * Returns the live list shared with the builder, so a caller adding or removing ids here
     * changes this definition and any other built from the same builder.
     */
    public List<Integer> getNpcIds() {
        return npcIds;
    }

    /**
     * Final fields mirror the builder's and are set once in the private constructor, so only
     * build() can produce an instance.
     */
    private final String name;
    private final String image;
    private final String release;
    private final String size;
    private final String examine;
    private final String attribute;
    private final String attackStyle;
    private final String category;
    private final String assignedBy;
    private final boolean members;
    private final boolean aggressive;
    private final boolean poisonous;
    private final boolean poisonImmunity;
    private final boolean venomImmunity;
    private final int combat;
    private final int maxHit;
    private final int attackSpeed;
    private final int slayerLevel;
    private final int hitpoints;
    private final int attack;
    private final int strength;
    private final int defense;
    private final int range;
    private final int mage;
    private final int attackBonus;
    private final int strengthBonus;
    private final int magicAttackBonus;
    private final int magicStrengthBonus;
    private final int rangeAttackBonus;
    private final int rangeStrengthBonus;
    private final int stabDefense;
    private final int slashDefense;
    private final int crushDefense;
    private final int magicDefense;
    private final int rangeDefense;
    private final double slayerXp;

    /**
     * The only field holding a mutable object; final fixes the reference, not the list contents.
     */
    private final List<Integer> npcIds;

    /**
     * Copies every builder field in one pass; since it is private, the nested builder's build() is
     * the only caller.
     */
    private NpcDefinition(NpcDefinitionBuilder builder) {
        this.name = builder.name;
        this.image = builder.image;
        this.release = builder.release;
        this.size = builder.size;
        this.examine = builder.examine;
        this.attribute = builder.attribute;
        this.attackStyle = builder.attackStyle;
        this.category = builder.category;
        this.assignedBy = builder.assignedBy;
        this.members = builder.members;
        this.aggressive = builder.aggressive;
        this.poisonous = builder.poisonous;
        this.poisonImmunity = builder.poisonImmunity;
        this.venomImmunity = builder.venomImmunity;
        this.combat = builder.combat;
        this.maxHit = builder.maxHit;
        this.attackSpeed = builder.attackSpeed;
        this.slayerLevel = builder.slayerLevel;
        this.hitpoints = builder.hitpoints;
        this.attack = builder.attack;
        this.strength = builder.strength;
        this.defense = builder.defense;
        this.range = builder.range;
        this.mage = builder.mage;
        this.attackBonus = builder.attackBonus;
        this.strengthBonus = builder.strengthBonus;
        this.magicAttackBonus = builder.magicAttackBonus;
        this.magicStrengthBonus = builder.magicStrengthBonus;
        this.rangeAttackBonus = builder.rangeAttackBonus;
        this.rangeStrengthBonus = builder.rangeStrengthBonus;
        this.stabDefense = builder.stabDefense;
        this.slashDefense = builder.slashDefense;
        this.crushDefense = builder.crushDefense;
        this.magicDefense = builder.magicDefense;
        this.rangeDefense = builder.rangeDefense;
        this.slayerXp = builder.slayerXp;
        // Assigns the builder's list reference itself, which is why ids added after build() show
        // up here.
        this.npcIds = builder.npcIds;
    }

    /**
     * Builds a report framed by rows of = signs, with dashed headings splitting combat, slayer,
     * stats, offence, defence, immunities and misc values. Every value is concatenated directly,
     * so unset fields show their placeholders: a builder with only withName("Guard") and id 2
     * prints "Name: Guard", "Combat: -1", "Slayer XP: 0.0", "Examine: N/A" and "NPC ID's: [2]". A
     * null string prints as "null".
     */
    @Override
    public String toString() {
        // Members and the other flags print as true or false, and the ids use List's toString,
        // with square brackets and comma separators.
        return "=====================================================" +
                "\nName: " + this.name +
                "\nImage: " + this.image +
                "\nRelease: " + this.release +
                "\nMembers: " + this.members +
                "\nCombat: " + this.combat +
                "\nSize: " + this.size +
                "\nExamine: " + this.examine +
                "\n----- Combat Info -----" +
                "\nAttribute: " + this.attribute +
                "\nMax Hit: " + this.maxHit +
                "\nAggressive: " + this.aggressive +
                "\nPoisonous: " + this.poisonous +
                "\nAttack Style: " + this.attackStyle +
                "\nAttack Speed: " + this.attackSpeed +
                "\n----- Slayer Info -----" +
                "\nSlayer Level: " + this.slayerLevel +
                "\nSlayer XP: " + this.slayerXp +
                "\nCategory: " + this.category +
                "\nAssigned By: " + this.assignedBy +
                "\n----- Combat Stats -----" +
                "\nHitpoints: " + this.hitpoints +
                "\nAttack Level: " + this.attack +
                "\nStrength Level: " + this.strength +
                "\nDefense Level: " + this.defense +
                "\nMagic Level: " + this.mage +
                "\nRange Level: " + this.range +
                "\n----- Offensive Stats -----" +
                "\nAttack Bonus: " + this.attackBonus +
                "\nStrength Bonus: " + this.strengthBonus +
                "\nMagic Accuracy Bonus: " + this.magicAttackBonus +
                "\nMagic Damage Bonus: " + this.magicStrengthBonus +
                "\nRange Accuracy Bonus: " + this.rangeAttackBonus +
                "\nRange Damage Bonus: " + this.rangeStrengthBonus +
                "\n----- Defensive Stats -----" +
                "\nStab Defense: " + this.stabDefense +
                "\nSlash Defense: " + this.slashDefense +
                "\nCrush Defense: " + this.crushDefense +
                "\nMagic Defense: " + this.magicDefense +
                "\nRange Defense: " + this.rangeDefense +
                "\n----- Immunities -----" +
                "\nPoison Immunity: " + this.poisonImmunity +
                "\nVenom Immunity: " + this.venomImmunity +
                "\n----- Misc. Info -----" +
                "\nNPC ID's: " + this.npcIds +
                "\n=====================================================";
    }
}
