/*
 * Supplies the default player messages, keyed by message id, as templates with {placeholder}
 * variables and & color codes. Each call builds a new map, so callers can change it freely.
 */
package fr.daldano.treasures.config;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Messages par défaut destinés aux joueurs, avec codes couleur "&".
 * Variables disponibles : {player} {tier} {uses} {time} {owner} {x} {y} {z}
 * {dimension}.
 */
public final class Messages {
    private Messages() {}

    public static Map<String, String> defaults() {
        // A LinkedHashMap keeps insertion order, so iteration gives the _info help text first and
        // then each message in the order written here.
        Map<String, String> m = new LinkedHashMap<>();
        // _info holds help text rather than a player message, and its key starts with an
        // underscore like the help field in LootTable.
        m.put("_info", "Variables possibles : {player} {tier} {uses} {time} {owner} {x} {y} {z} "
                + "{dimension}. Couleurs : &0-&f, &l gras, &o italique, &r reset.");
        // The prefix ends with &r, so the colors above do not spill into the text that follows it.
        m.put("prefix", "&8[&6Trésor&8] &r");
        m.put("need_key", "&7Ce coffre {tier}&7 est verrouillé. Il te faut une &eclé {tier}&7.");
        m.put("wrong_key", "&cCette clé ne correspond pas : il faut une clé {tier}&c.");
        m.put("unlocked", "&aTu as déverrouillé un coffre {tier}&a !");
        m.put("key_uses_left", "&7Ta clé {tier}&7 a encore &e{uses}&7 utilisation(s).");
        m.put("key_broken", "&7Ta clé {tier}&7 s'est brisée.");
        m.put("owned_by_other", "&cCe coffre a déjà été ouvert par &e{owner}&c.");
        m.put("despawn_warning", "&7Ce coffre disparaîtra &e{time}&7 après fermeture.");
        m.put("announce", "&6&l✦ &e{player} &7a trouvé un coffre {tier}&7 !");
        m.put("announce_coords", "&6&l✦ &e{player} &7a trouvé un coffre {tier}&7 en &e{x} {y} {z}&7 ({dimension}) !");
        m.put("dispenser_loot", "&aVoici ton butin personnel du coffre {tier}&a !");
        m.put("dispenser_once", "&cTu as déjà récupéré ton butin dans ce coffre.");
        m.put("dispenser_cooldown", "&cReviens dans &e{time}&c pour un nouveau butin.");
        m.put("dispenser_empty", "&cLa table de butin {tier}&c est vide, préviens un administrateur.");
        m.put("break_protected", "&cCe coffre {tier}&c est protégé : il ne peut pas être détruit.");
        m.put("break_owned", "&cCe coffre a été ouvert par &e{owner}&c : tu ne peux pas le détruire.");
        m.put("place_denied", "&cTu n'as pas la permission de poser un coffre au trésor.");
        return m;
    }
}
