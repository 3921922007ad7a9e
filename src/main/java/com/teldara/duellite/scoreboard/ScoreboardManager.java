/*
 * Builds one Bukkit scoreboard for a named player. Sidebar pages are objectives named "page0" to
 * "page15", and each line is an invisible colour-code entry whose team prefix and suffix carry the
 * visible text. getPage creates a page and its 16 line teams on first use, and setLine, setTitle
 * and changePage all go through it. If the player is in an in-game arena when the board is built,
 * below-name and tab-list health objectives are added. The static updatelife refreshes those
 * objectives across every board in the plugin's scoreboards map. toggleScoreboard assigns the
 * board to the player, or restores the sidebar to the last chosen page.
 */
package com.teldara.duellite.scoreboard;

import com.teldara.duellite.Main;
import com.teldara.duellite.arenamanager.Arena;
import com.teldara.duellite.arenamanager.ArenaManager;
import com.teldara.duellite.arenamanager.ArenaState;
import com.teldara.duellite.utils.PlayerInfo;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.NameTagVisibility;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Score;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.Team;

/**
 * Per-player scoreboard with up to 16 sidebar pages, each holding lines that are drawn through
 * team prefixes and suffixes.
 */
public class ScoreboardManager {
    private Scoreboard scoreboard;

    private Objective objective;
    private Objective objective2;
    private Objective objective3;

    private Team gamePlayers;
    private List<Score> scores = new ArrayList<>();

    /**
     * Page last passed to changePage; toggleScoreboard shows it again when the sidebar slot is
     * empty.
     */
    private int lastPage;
    /**
     * The player is looked up by this name on each use, so getPlayer returns null while they are
     * offline.
     */
    private String playerName;

    /**
     * Each in-game board has its own health objectives; updatelife writes to all of them.
     */
    private Objective nameHealthObj;
    private Objective tablistHealthObj;

    public ScoreboardManager(String playerName) {
        this.scoreboard = Bukkit.getScoreboardManager().getNewScoreboard();
        this.playerName = playerName;
        getPage(0).setDisplaySlot(DisplaySlot.SIDEBAR);

        // The && below keeps arena.getState() from being reached when the player is not in an
        // arena.
        Arena arena = ArenaManager.getArena(PlayerInfo.getArena(getPlayer()));
        if (PlayerInfo.isInArena(getPlayer()) && arena.getState() == ArenaState.IN_GAME) {
            // Both health objectives get their scores from updatelife; namelife uses the health
            // criterion, but updatelife still overwrites its scores with health plus absorption.
            tablistHealthObj = scoreboard.registerNewObjective("tablife", "dummy");
            tablistHealthObj.setDisplaySlot(DisplaySlot.PLAYER_LIST);

            nameHealthObj = scoreboard.registerNewObjective("namelife", "health");
            nameHealthObj.setDisplaySlot(DisplaySlot.BELOW_NAME);
            nameHealthObj.setDisplayName(ChatColor.RED + "\u2764");

            // The static call refreshes every board in the plugin's map, not only this one.
            updatelife();
        }
    }

    /**
     * Registers the team only when no team of that name exists; if one exists, nothing changes and
     * the given players are not added to it.
     */
    public void addTeam(String teamName, OfflinePlayer[] playerList)
    {
        if (scoreboard.getTeam(teamName) == null)
        {
            Team team = scoreboard.registerNewTeam(teamName);
            team.setNameTagVisibility(NameTagVisibility.ALWAYS);
            team.setPrefix(ChatColor.GREEN + "");

            for (OfflinePlayer player : playerList)
                if (!team.hasPlayer(player))
                    team.addPlayer(player);
        }
    }

    /**
     * Boards built outside a game have no health objectives and are skipped.
     */
    public static void updatelife() {
        for (ScoreboardManager board : Main.getInstance().scoreboards.values()) {
            if (board.nameHealthObj == null) continue;
            for (Player player : Bukkit.getOnlinePlayers()) {
                board.nameHealthObj.getScore(player.getName()).setScore((int) player.getHealth() + absorpHearts(player));
                board.tablistHealthObj.getScore(player.getName()).setScore((int) player.getHealth() + absorpHearts(player));
            }
        }
    }

    /**
     * Returns 0 without absorption. Each level gives 4: amplifier 0 gives 4, amplifier 1 gives 8.
     */
    private static int absorpHearts(Player p) {
        int absorpHearts = 0;
        for (PotionEffect effect : p.getActivePotionEffects()) {
            if (!effect.getType().equals(PotionEffectType.ABSORPTION))
                continue;
            absorpHearts = (effect.getAmplifier() + 1) * 4;
            // Only the first absorption effect found is counted.
            break;
        }
        return absorpHearts;
    }

    /**
     * lastPage is stored even when nothing is in the sidebar; the page is shown only if some
     * objective already holds that slot, so a hidden board stays hidden until toggleScoreboard.
     */
    public void changePage(int page) {
        this.lastPage = page;
        if (this.scoreboard.getObjective(DisplaySlot.SIDEBAR) != null) {
            getPage(page).setDisplaySlot(DisplaySlot.SIDEBAR);
        }
    }

    public int getLastPage()
    {
        return lastPage;
    }

    /**
     * Only pages above 15 are rejected, as page 16 would name its teams like page 1. A negative
     * page makes toHexString yield eight hex digits, so getByChar gets no single colour code.
     */
    private Objective getPage(int p) {
        if (p > 15) {
            throw new IllegalArgumentException("Page number must be between 0 and 15");
        }

        // Asking for any page registers it, so reading a page also creates it.
        Objective o = scoreboard.getObjective("page" + p);
        if (o == null) {
            o = scoreboard.registerNewObjective("page" + p, "dummy");
            // one team per line, named by the page and line color codes
            for (int i = 0; i < 16; i++) {
                String entry = ChatColor.getByChar(Integer.toHexString(p)) + ChatColor.getByChar(Integer.toHexString(i)).toString();
                scoreboard.registerNewTeam(entry);
            }
        }
        return o;
    }

    private Player getPlayer() {
        return Bukkit.getPlayer(playerName);
    }

    public Scoreboard getScoreboard() {
        return scoreboard;
    }

    public void setLine(int page, int linenumber, String str) {
        setLine(page, linenumber, str, true);
    }

    /**
     * Text longer than 16 characters is split at 16: the first 16 go to the prefix and the rest to
     * the suffix, which the next overload cuts to 16, so at most 32 characters show.
     */
    public void setLine(int page, int linenumber, String str, boolean colorcode) {
        if (str.length() > 16) {
            setLine(page, linenumber, str.substring(0, 16), str.substring(16), colorcode);
        } else {
            setLine(page, linenumber, str, "", colorcode);
        }
    }

    public void setLine(int page, int linenumber, String prefix, String suffix) {
        setLine(page, linenumber, prefix, suffix, true);
    }

    public void setLine(int page, int linenumber, String prefix, String suffix, boolean colorcode) {
        if (prefix.length() > 16) {
            prefix = prefix.substring(0, 16);
        }
        if (suffix.length() > 16) {
            suffix = suffix.substring(0, 16);
        }
        if (linenumber < 0 || linenumber > 16) {
            throw new IllegalArgumentException("You can only get a line from 0 - 16");
        }

        Objective o = getPage(page);

        String entry = ChatColor.getByChar(Integer.toHexString(page)) + ChatColor.getByChar(Integer.toHexString(linenumber)).toString();

        // The entry is the two colour codes plus a reset, so it renders as nothing and the team's
        // prefix and suffix supply the text.
        Score score = o.getScore(entry + ChatColor.RESET);
        Team team = scoreboard.getTeam(entry);

        // Score and team membership are set only on the first write to a line; later writes change
        // only the prefix and suffix, so the line keeps its position.
        if (!score.isScoreSet()) {
            score.setScore(linenumber);
            team.addEntry(score.getEntry());
        }

        team.setPrefix(prefix);

        if (colorcode) {
            // The prefix's last colour is carried into the suffix so a split string keeps one
            // colour: prefix "§cHello" and suffix "World" give suffix "§cWorld". Adding the codes
            // can push the suffix past 16, hence the second cut.
            String color = ChatColor.getLastColors(prefix);
            suffix = color + suffix;

            if (suffix.length() > 16) {
                suffix = suffix.substring(0, 16);
            }
        }
        team.setSuffix(suffix);
    }

    public void setLineBlank(int page, int line) {
        setLine(page, line, "", "", false);
    }

    public void setTitle(int page, String title) {
        if (title == null) {
            title = "";
        }

        // Titles longer than 32 characters keep only their first 32.
        if (title.length() > 32) {
            title = title.substring(0, 32);
        }
        getPage(page).setDisplayName(title);
    }

    public void toggleScoreboard() {

        // If the player is offline or already shows this board, only the sidebar is restored to
        // lastPage when it is empty. Otherwise the board is assigned to the player and any team
        // named "team" is removed from it.
        if (getPlayer() == null || getPlayer().getScoreboard().equals(scoreboard)) {
            if (scoreboard.getObjective(DisplaySlot.SIDEBAR) == null) {
                getPage(lastPage).setDisplaySlot(DisplaySlot.SIDEBAR);
            }
        } else {
            getPlayer().setScoreboard(scoreboard);
            if (scoreboard.getTeam("team") != null)
                scoreboard.getTeam("team").unregister();
        }

    }
}
