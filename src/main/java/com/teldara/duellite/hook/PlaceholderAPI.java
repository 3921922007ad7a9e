/*
 * Registers a PlaceholderAPI expansion with the identifier duelslite, so placeholders such as
 * %duelslite_kills% resolve to the player's rank, kills, deaths, wins or score as text.
 */
package com.teldara.duellite.hook;

import com.teldara.duellite.Main;
import com.teldara.duellite.utils.PlayerInfo;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class PlaceholderAPI extends PlaceholderExpansion
{

    /**
     * Returning true keeps the expansion registered when PlaceholderAPI reloads.
     */
    @Override
    public boolean persist() {
        return true;
    }

    @Override
    public boolean canRegister(){
        return true;
    }
    @Override
    public String getAuthor(){
        // The author list is rendered with List.toString, giving a bracketed form such as
        // "[Name]".
        return JavaPlugin.getPlugin(Main.class).getDescription().getAuthors().toString();
    }
    @Override
    public String getIdentifier(){
        return "duelslite";
    }
    @Override
    public String getVersion(){
        return JavaPlugin.getPlugin(Main.class).getDescription().getVersion();
    }
    @Override
    public String onPlaceholderRequest(Player player, String identifier){
        // A request with no player gives an empty string.
        if (player == null) {
            return "";
        }
        // Identifiers are matched ignoring case, and each stat request builds a fresh
        // PlayerInfo.Status for the player.
        if(identifier.equalsIgnoreCase("rank")){
            return Main.getUtils().getRank(player) + "";}
        if(identifier.equalsIgnoreCase("kills")){
            PlayerInfo.Status stats = new PlayerInfo.Status(player);
            return stats.getKills() + "";
        }
        if(identifier.equalsIgnoreCase("deaths")){
            PlayerInfo.Status stats = new PlayerInfo.Status(player);
            return stats.getDeaths() + "";
        }
        if(identifier.equalsIgnoreCase("wins")){
            PlayerInfo.Status stats = new PlayerInfo.Status(player);
            return stats.getWins() + "";
        }
        if(identifier.equalsIgnoreCase("score")){
            PlayerInfo.Status stats = new PlayerInfo.Status(player);
            return stats.getScore() + "";
        }
        // An unknown identifier returns null, which PlaceholderAPI treats as not handled.
        return null;
    }
}
