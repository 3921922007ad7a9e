/*
 * Keeps per-player statistics either in a MySQL table or in four in-memory maps backed by the
 * plugin's Data config, chosen by Utils.isMySQL. loadDatabase must run first. With MySQL it opens
 * the shared static connection and creates a table named after the game, with Player, Kills,
 * Deaths, Score and Wins columns; in local mode it fills the maps from the config. The table
 * helpers build SQL text from table and column names and pass row values as bound parameters
 * through MySQL.Update and MySQL.Query. disableDatabase then closes the connection or writes the
 * maps back and saves.
 */
package com.teldara.duellite.utils;

import com.teldara.duellite.Main;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.entity.Player;

public class Database {
    /**
     * Shared instance returned by getData; Database itself holds no fields besides this.
     */
    public static Database instance = new Database();

    public static Database getData() {
        return instance;
    }

    /**
     * Column order is id, then the VARCHAR columns, then the INT columns: for Player and Kills the
     * statement is CREATE TABLE IF NOT EXISTS t (id INT AUTO_INCREMENT PRIMARY KEY, Player
     * VARCHAR(255), Kills INT(255)). An existing table is left unaltered.
     */
    public void createTable(String Tablename, List<String> IntColumn, List<String> VarColumn)
    {
        String integerliste = "";
        for (String integerName : IntColumn)
            integerliste = integerliste + ", " + integerName + " INT(255)";

        String stringliste = "";
        for (String stringName : VarColumn)
            stringliste = stringliste + ", " + stringName + " VARCHAR(255)";

        MySQL.Update("CREATE TABLE IF NOT EXISTS " + Tablename + " (id INT AUTO_INCREMENT PRIMARY KEY" + stringliste + integerliste + ")");
    }

    /**
     * Changes every row whose where column equals what; nothing is inserted when no row matches,
     * so the row must already exist through register.
     */
    public void setInt(String Tablename, String Collumn, String where, String what, int number) {
        MySQL.Update("UPDATE " + Tablename + " SET " + Collumn + "= ? WHERE " + where + "= ?;", number, what);
    }

    public void setString(String Tablename, String Collumn, String where, String what, String text) {
        MySQL.Update("UPDATE " + Tablename + " SET " + Collumn + "= ? WHERE " + where + "= ?;", text, what);
    }

    /**
     * When several rows match, the last one read is returned; no match gives an empty string. If
     * Query returned null, rs.next throws, and the catch logs it and returns the empty default.
     */
    public String getString(String Tablename, String Variable, String where, String with) {
        String sql = "SELECT " + Variable + " FROM " + Tablename + " WHERE " + where + "= ?;";
        String result = "";
        try (ResultSet rs = MySQL.Query(sql, with)) {
            while (rs.next()) {
                result = rs.getString(1);
            }
            return result;
        } catch (Exception e) {
            System.err.println(e);
        }
        return result;
    }

    /**
     * Works like getString but gives 0 when nothing matches or the query fails; an SQL NULL also
     * reads as 0 through getInt.
     */
    public Integer getInt(String Tablename, String Variable, String where, String with) {
        String sql = "SELECT " + Variable + " FROM " + Tablename + " WHERE " + where + "= ?;";
        int result = 0;
        try (ResultSet rs = MySQL.Query(sql, with)) {
            while (rs.next()) {
                result = rs.getInt(1);
            }
        } catch (Exception e) {
            System.err.println(e);
        }
        return result;
    }

    /**
     * True when at least one row has the given value in the where column.
     */
    public boolean isRegistered(String Tablename, String where, String with) {
        String sql = "SELECT id FROM " + Tablename + " WHERE " + where + "= ?;";
        boolean found = false;
        try (ResultSet rs = MySQL.Query(sql, with)) {
            while (rs.next()) {
                found = true;
            }
            return found;
        } catch (Exception e) {
            System.err.println(e);
        }
        return found;
    }

    // each entry is "column-value"
    public void register(String table, List<String> args) {
        String names = "";
        String placeholders = "";
        List<Object> values = new ArrayList<>();
        String[] valuesplit;
        for (String value : args) {
            valuesplit = value.split("-", 2);
            names += valuesplit[0] + ", ";
            placeholders += "?, ";
            values.add(valuesplit[1]);
        }

        names = names.substring(0, names.length() - 2);
        placeholders = placeholders.substring(0, placeholders.length() - 2);
        MySQL.Update("INSERT INTO " + table + " (" + names + ") VALUES (" + placeholders + ")", values.toArray());
    }

    public void loadDatabase() {
        if (Main.getUtils().isMySQL()) {
            // connect always uses port 3306; host, database, user and password come from the mysql
            // section of the Mysql config.
            MySQL.connect(Main.getInstance().Mysql.getConfig().getString("mysql.host"), Main.getInstance().Mysql.getConfig().getString("mysql.name"), Main.getInstance().Mysql.getConfig().getString("mysql.user"), Main.getInstance().Mysql.getConfig().getString("mysql.password"));

            List<String> IntegerColumn = new ArrayList<>();
            IntegerColumn.add("Kills");
            IntegerColumn.add("Deaths");
            IntegerColumn.add("Score");
            IntegerColumn.add("Wins");

            List<String> VarcharColumn = new ArrayList<>();
            VarcharColumn.add("Player");

            Database.getData().createTable(Main.getUtils().getGame(), IntegerColumn, VarcharColumn);
        } else {
            Local.loadData();
        }
    }

    /**
     * Uses the same isMySQL setting as loadDatabase; in local mode only this putData call writes
     * the maps to the Data file.
     */
    public void disableDatabase() {
        if (Main.getUtils().isMySQL())
            MySQL.close();
        else
            Local.putData();
    }

    public static class MySQL {
        /**
         * One connection shared by every query; it stays null when connect fails, and Update and
         * Query then throw a NullPointerException, which their catch blocks do not handle.
         */
        public static Connection con;

        public static void connect(String host, String db, String user, String password) {
            try {
                // autoReconnect=true is a MySQL driver URL option to reopen dropped connections; a
                // failed connect is only printed, not thrown.
                con = DriverManager.getConnection("jdbc:mysql://" + host + ":3306/" + db + "?autoReconnect=true", user, password);
                System.out.println(Main.getUtils().replace("&7-> &31vs1 &8| &fYou have successfully connected to MySQL."));
            } catch (SQLException e) {
                e.printStackTrace();
                System.out.println(Main.getUtils().replace("&7-> &31vs1 &8| &fYou could not connect to MySQL"));
            }
        }

        public static void close() {
            if (con != null) {
                try {
                    con.close();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Updates close their statement; a query's statement closes with its result set. Query
         * methods return null when an SQLException occurs.
         */
        public static void Update(String qry) {
            try (Statement stmt = con.createStatement()) {
                stmt.executeUpdate(qry);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        public static void Update(String qry, Object... params) {
            try (PreparedStatement stmt = con.prepareStatement(qry)) {
                for (int index = 0; index < params.length; index++) {
                    // JDBC parameter positions start at 1, hence index + 1.
                    stmt.setObject(index + 1, params[index]);
                }
                stmt.executeUpdate();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        public static ResultSet Query(String qry) {
            ResultSet rs = null;
            try {
                Statement stmt = con.createStatement();
                stmt.closeOnCompletion();
                rs = stmt.executeQuery(qry);
            } catch (SQLException e) {
                e.printStackTrace();
            }
            return rs;
        }

        public static ResultSet Query(String qry, Object... params) {
            ResultSet rs = null;
            try {
                PreparedStatement stmt = con.prepareStatement(qry);
                stmt.closeOnCompletion();
                for (int index = 0; index < params.length; index++) {
                    stmt.setObject(index + 1, params[index]);
                }
                rs = stmt.executeQuery();
            } catch (SQLException e) {
                e.printStackTrace();
            }
            return rs;
        }
    }

    /**
     * Maps from a player key to a count, written to and read from the Kills, Deaths, Wins and
     * Score sections of the Data config.
     */
    public static class Local {
        public static HashMap<String, Integer> kills = new HashMap<>();
        public static HashMap<String, Integer> deaths = new HashMap<>();
        public static HashMap<String, Integer> wins = new HashMap<>();
        public static HashMap<String, Integer> score = new HashMap<>();

        /**
         * Writes each map under its own section, such as Kills.<key>, then saves once; entries are
         * only added or overwritten, never removed from the file.
         */
        public static void putData() {
            if (kills.size() != 0)
                for (Map.Entry<String, Integer> entry : kills.entrySet())
                    Main.getInstance().Data.getConfig().set("Kills." + entry.getKey(), entry.getValue());

            if (deaths.size() != 0)
                for (Map.Entry<String, Integer> entry : deaths.entrySet())
                    Main.getInstance().Data.getConfig().set("Deaths." + entry.getKey(), entry.getValue());

            if (wins.size() != 0)
                for (Map.Entry<String, Integer> entry : wins.entrySet())
                    Main.getInstance().Data.getConfig().set("Wins." + entry.getKey(), entry.getValue());

            if (score.size() != 0)
                for (Map.Entry<String, Integer> entry : score.entrySet())
                    Main.getInstance().Data.getConfig().set("Score." + entry.getKey(), entry.getValue());

            Main.getInstance().Data.save();
        }

        public static void loadData() {
            if (Main.getInstance().Data.getConfig().contains("Kills")) {
                // getKeys(true) lists keys relative to the Kills section, including nested paths
                // joined by dots, and each value is read back with the full "Kills." path.
                for (String key : Main.getInstance().Data.getConfig().getConfigurationSection("Kills").getKeys(true)) {
                    int amount = Main.getInstance().Data.getConfig().getInt("Kills." + key);
                    kills.put(key.replace("Kills.", ""), amount);
                }
            }

            if (Main.getInstance().Data.getConfig().contains("Deaths")) {
                for (String key : Main.getInstance().Data.getConfig().getConfigurationSection("Deaths").getKeys(true)) {
                    int amount = Main.getInstance().Data.getConfig().getInt("Deaths." + key);
                    deaths.put(key.replace("Deaths.", ""), amount);
                }
            }

            if (Main.getInstance().Data.getConfig().contains("Wins")) {
                for (String key : Main.getInstance().Data.getConfig().getConfigurationSection("Wins").getKeys(true)) {
                    int amount = Main.getInstance().Data.getConfig().getInt("Wins." + key);
                    wins.put(key.replace("Wins.", ""), amount);
                }
            }

            if (Main.getInstance().Data.getConfig().contains("Score")) {
                for (String key : Main.getInstance().Data.getConfig().getConfigurationSection("Score").getKeys(true)) {
                    int amount = Main.getInstance().Data.getConfig().getInt("Score." + key);
                    score.put(key.replace("Score.", ""), amount);
                }
            }
        }

        /**
         * Starts kills, deaths and wins at 0 and leaves score unset; an existing entry for the
         * same UUID is reset to 0.
         */
        public static void createPlayer(Player p) {
            kills.put(p.getUniqueId().toString(), 0);
            deaths.put(p.getUniqueId().toString(), 0);
            wins.put(p.getUniqueId().toString(), 0);
        }
    }
}
