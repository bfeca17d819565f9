/*
 * Keeps a locally stored table of JiashizhengScore records through the JiashizhengScoreDao
 * singleton, with whole-table replace, read and clear. Each DAO failure is caught and logged under
 * Tag rather than thrown, so callers see trouble only as a false result or an empty list.
 */
package com.talvalio.model.manager;

import com.drarinor.applib.util.AppLogger;
import com.talvalio.dao.JiashizhengScoreDao;
import com.talvalio.model.JiashizhengScore;

import java.util.ArrayList;
import java.util.List;

public class JiashizhengScoreManager {

    private static final String Tag = "JiashizhengScoreManager";

    /**
     * Replaces the whole table: it clears first and returns false at once if clearing throws, so
     * new rows are never added on top of old ones. A null list touches nothing and returns false.
     * A non-null list clears the table and returns true only if addAll does not throw.
     */
    public static boolean setJiashizhengScore(List<JiashizhengScore> jiashizhengScores) {
        boolean reval = false;
        if(null != jiashizhengScores) {
            try {
                JiashizhengScoreDao.getInstance().clearTable(JiashizhengScore.class);
            } catch (Exception e) {
                AppLogger.logError(Tag, "A Exception accur when deleteJiashizhengScore() by ormlite", e);
                return reval;
            }

            try {
                JiashizhengScoreDao.getInstance().addAll(jiashizhengScores);
                reval = true;
            } catch (Exception e) {
                AppLogger.logError(Tag, "A Exception accur when setJiashizhengScore() by ormlite", e);
            }
        }

        return reval;
    }

    public static List<JiashizhengScore> getJiashizhengScore() {
        // Starting from an empty list means a failed query still hands back a non-null, empty
        // list.
        List<JiashizhengScore> reval = new ArrayList<JiashizhengScore>();
        try {
            reval = JiashizhengScoreDao.getInstance().queryAll(JiashizhengScore.class);
        } catch (Exception e) {
            AppLogger.logError(Tag, "A Exception accur when setJiashizhengScore() by ormlite", e);
        }
        return reval;
    }

    public static void deleteAllJiashizhengScore() {
        try {
            JiashizhengScoreDao.getInstance().clearTable(JiashizhengScore.class);
        } catch (Exception e) {
            AppLogger.logError(Tag, "A Exception accur when deleteAllJiashizhengScore() by ormlite", e);
        }
    }
}
