/*
 * Static helpers that store, delete and read UserBehavior rows through DbAccessor, turning every
 * exception into a log entry and a false or empty result so callers never receive a database
 * error.
 */
package com.drarinor.cxystatistics.database.repository;

import android.util.Log;

import com.drarinor.cxystatistics.database.dao.DbAccessor;
import com.drarinor.cxystatistics.database.entity.UserBehavior;

import java.util.ArrayList;
import java.util.List;

public class BehaviorRepository {

    private static final String logTag = "CxyStatistics";

    public static boolean insertBehavior(UserBehavior behavior) {

        int rowCount = 0;
        try {
            rowCount = DbAccessor.getInstance().insert(behavior);
        } catch (Exception e) {
            Log.e(logTag, "", e);
        }

        // True only when the insert reported at least one row created; a thrown exception leaves
        // rowCount at 0.
        return rowCount > 0;
    }

    public static boolean deleteBehaviors(List<UserBehavior> behaviors) {
        int rowCount = 0;
        try {
            rowCount = DbAccessor.getInstance().deleteAll(behaviors, UserBehavior.class);
        } catch (Exception e) {
            Log.e(logTag, "", e);
        }

        return rowCount > 0;
    }

    public static List<UserBehavior> queryBehaviors(int limit) {
        List<UserBehavior> behaviors = new ArrayList<>();
        try {
            List<UserBehavior> userBehaviors = DbAccessor.getInstance().queryAll(UserBehavior.class);
            // Reads all rows, then copies the first limit of them; for example, 5 stored rows with
            // limit 3 give rows 0 to 2, but 2 stored rows with limit 3 give an empty list, as does
            // limit 0.
            if (userBehaviors != null && userBehaviors.size() >= limit) {
                for (int i = 0; i < limit; i++) {
                    behaviors.add(userBehaviors.get(i));
                }
            }
        } catch (Exception e) {
            Log.e(logTag, "", e);
        }

        return behaviors;
    }
}
