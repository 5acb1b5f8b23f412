package fr.daldano.treasures.config;

import com.mojang.brigadier.StringReader;

import fr.daldano.treasures.TreasureTier;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.commands.arguments.item.ItemParser;
import net.minecraft.core.HolderLookup;

/**
 * Table de butin JSON.
 * Chaque entrée référence un item avec la syntaxe de /give, ce qui
 * permet de donner des objets avec composants d'items.
 *
 * Exemple d'entrée :
 *   { "item": "minecraft:enchanted_book",
 *     "weight": 6, "min": 1, "max": 1, "enchantLevels": 30 }
 *
 * La chaîne d'item est résolue via ItemParser (même logique que /give) par
 * resolve(). Une entrée invalide (faute de frappe, composant inexistant)
 * est simplement ignorée et signalée, sans planter les autres.
 */
public class LootTable {

    /** Table vide. */
    public static final LootTable EMPTY = new LootTable();

    /** Texte d'aide pour l'édition du JSON. */
    public String _info = "item : id avec composants optionnels (même syntaxe que /give, "
            + "ex: minecraft:diamond_sword[minecraft:custom_name='\"Excalibur\"']). "
            + "weight : poids du tirage. min/max : quantité. "
            + "enchantLevels : enchantement aléatoire (niveau type table d'enchantement, 0 = aucun). "
            + "uses : usages pour une clé du mod. "
            + "rarity (optionnel) : rareté affichée par l'animation casino "
            + "(commun, peu_commun, rare, epique, legendaire) ; "
            + "sans ce champ, elle dépend du poids.";

    /** Nombre d'objets tirés par coffre. */
    public int minItems = 1;
    /**
     * sanitize caps this at 27, the slot count of a single chest.
     */
    public int maxItems = 5;

    public List<Entry> entries = new ArrayList<>();

    /** Entrée de la table : à la fois config JSON et état résolu en mémoire. */
    public static class Entry {
        /** Id d'item avec composants optionnels, syntaxe /give (ex: minecraft:diamond_sword[...]). */
        public String item = "minecraft:stone";
        public int weight = 1;
        public int min = 1;
        public int max = 1;
        /** Niveaux d'enchantement : 0 = aucun, plus = enchantement aléatoire style table. */
        public int enchantLevels = 0;
        /** Si l'item est une clé du mod : usages donnés à la clé. null = item tel quel. */
        public Integer uses = null;
        /**
         * Rareté optionnelle de la carte dans l'animation casino :
         * commun, peu_commun, rare, epique, legendaire. null = selon le poids.
         */
        public String rarity = null;

        /** Résultat de resolve() (non sérialisé, transient). */
        public transient ItemParser.ItemResult resolved;

        public Entry() {}

        public Entry(String item, int weight, int min, int max) {
            this.item = item;
            this.weight = weight;
            this.min = min;
            this.max = max;
        }

        /**
         * Both setters return this, so they can be chained after the constructor.
         */
        public Entry ench(int lvl) { this.enchantLevels = lvl; return this; }
        public Entry uses(int u) { this.uses = u; return this; }
    }

    /** Nettoie les valeurs absurdes d'un JSON modifié à la main. */
    public void sanitize(TreasureTier t, List<String> problems) {
        if (entries == null) entries = new ArrayList<>();
        // Null or blank items are dropped first, so the loop below never sees a null entry.
        entries.removeIf(e -> e == null || e.item == null || e.item.isBlank());
        if (minItems < 1) minItems = 1;
        if (minItems > 27) minItems = 27;
        // maxItems is first raised to minItems, then capped at 27, in that order.
        if (maxItems < minItems) maxItems = minItems;
        if (maxItems > 27) maxItems = 27;
        for (Entry e : entries) {
            // Each entry is floored to weight 1 and min 1, with max at least min. For example, min
            // 0 and max 0 become 1 and 1.
            if (e.weight < 1) e.weight = 1;
            if (e.min < 1) e.min = 1;
            if (e.max < e.min) e.max = e.min;
            if (e.enchantLevels < 0) e.enchantLevels = 0;
        }
        if (entries.isEmpty()) {
            problems.add("loot/" + t.id() + ".json : aucune entrée, les coffres " + t.id()
                    + " seront vides !");
        }
    }

    /**
     * Résout chaque entrée via le parseur d'items, avec les registres du
     * serveur.
     */
    public void resolve(HolderLookup.Provider registries, TreasureTier t, List<String> problems) {
        // One parser serves every entry, using the server registries passed in.
        ItemParser parser = new ItemParser(registries);
        for (Entry e : entries) {
            try {
                // Trimming lets stray spaces around the id in the JSON still parse.
                e.resolved = parser.parse(new StringReader(e.item.trim()));
            } catch (Exception ex) {
                // Clears any earlier result, so a now-invalid entry drops out of valid().
                e.resolved = null;
                problems.add("loot/" + t.id() + ".json : objet invalide '" + e.item
                        + "' ignoré (" + ex.getMessage() + ")");
            }
        }
    }

    /** Vrai si au moins une entrée n'est pas résolue. */
    public boolean needsResolve() {
        for (Entry e : entries) {
            // Entries that failed to parse stay null, so this stays true after resolve() whenever
            // any entry is invalid.
            if (e.resolved == null) return true;
        }
        return false;
    }

    /** Entrées correctement résolues, prêtes au tirage. */
    public List<Entry> valid() {
        // Returns a new list. It is empty when nothing resolved, and entries keeps every entry.
        List<Entry> l = new ArrayList<>();
        for (Entry e : entries) if (e.resolved != null) l.add(e);
        return l;
    }
}
