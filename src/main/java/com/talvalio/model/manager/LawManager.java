/*
 * Caches law news items, a read state per item and two sets of column tags in local tables reached
 * through DAO singletons. Laws tagged "sy" form the headline set, replaced by resetHeadLineLaw,
 * and the others form a second set, replaced by resetOtherLaw. Each law written also gets a
 * LawState row through syncLawState, and the LawState table is trimmed by insertion time once it
 * grows past MAX_LAW_STATE_SIZE. Display helpers turn laws into maps and add an "isRead" flag from
 * LawState, which defaults to false. SQL errors are logged under TAG and come back as false, -1,
 * null or empty results.
 */
package com.talvalio.model.manager;

import com.drarinor.applib.util.AppLogger;
import com.drarinor.applib.util.DateUtil;
import com.talvalio.dao.LawDao;
import com.talvalio.dao.LawStateDao;
import com.talvalio.dao.LawTagDao;
import com.talvalio.dao.LawTagSyDao;
import com.talvalio.model.Law;
import com.talvalio.model.LawState;
import com.talvalio.model.LawTag;
import com.talvalio.model.LawTagSy;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class LawManager {
    public static final String TAG = LawManager.class.getSimpleName();

    /**
     * Swaps the headline set inside one transaction. It deletes every cached law whose tags
     * contain "sy", then createOrUpdate's each new law and makes sure it has a LawState. Laws
     * without "sy" are left alone. A null or empty list just clears the headline set. If an
     * SQLException escapes, the result stays false.
     */
    public static boolean resetHeadLineLaw(final List<Law> list) {
        boolean result = false;
        try {
            result = (Boolean) LawDao.getInstance().runInTransaction(new Callable<Object>() {
                public Object call() throws Exception {
                    List<Law> headLineLawList = LawManager.getTargetTagLawList("sy");
                    if (headLineLawList.size() >0) {
                        LawDao.getInstance().deleteAll(headLineLawList, Law.class);
                    }
                    if (list != null && list.size() > 0) {
                        for (Law law : list) {
                            LawDao.getInstance().createOrUpdate(law);
                            syncLawState(law.getId());
                        }
                    }
                    return true;
                }
            });
        } catch (SQLException e) {
            AppLogger.logError(TAG, "重置所有首页法务资讯缓存出错", e);
        }
        return result;
    }

    /**
     * Works like resetHeadLineLaw but on laws without the "sy" tag. Each new law goes in with
     * createIfNotExists, so a law already present (for example one kept in the headline set) keeps
     * its stored row. The method is synchronized, so two resets cannot interleave their delete and
     * insert steps.
     */
    public static synchronized boolean resetOtherLaw(final List<Law> list) {
        boolean result = false;
        try {
            result = LawDao.getInstance().runInTransaction(new Callable<Boolean>() {
                public Boolean call() throws Exception {
                    List<Law> otherLawList = getOtherLawList();
                    if (otherLawList.size() >0) {
                        LawDao.getInstance().deleteAll(otherLawList, Law.class);
                    }
                    if (list != null && list.size() > 0) {
                        for (Law law : list) {
                            LawDao.getInstance().createIfNotExists(law);
                            syncLawState(law.getId());
                        }
                    }
                    return true;
                }
            });
        } catch (SQLException e) {
            AppLogger.logError(TAG, "重置所有非首页法务资讯缓存出错", e);
        }
        return result;
    }

    /**
     * Adds laws without deleting anything. Existing rows are kept as they are, and each law still
     * gets a LawState if it has none.
     */
    public static boolean insertLawIfNotExists(final List<Law> list) {
        boolean result = false;
        try {
            result = (Boolean) LawDao.getInstance().runInTransaction(new Callable<Object>() {
                public Object call() throws Exception {
                    if (list != null && list.size() > 0) {
                        for (Law law : list) {
                            LawDao.getInstance().createIfNotExists(law);
                            syncLawState(law.getId());
                        }
                    }
                    return true;
                }
            });
        } catch (SQLException e) {
            AppLogger.logError(TAG, "追加法务资讯缓存出错", e);
        }
        return result;
    }

    public static LawState queryLawStateById(String id) {
        LawState result = null;
        try {
            result = LawStateDao.getInstance().queryById(id, LawState.class);
        } catch (SQLException e) {
            AppLogger.logError(TAG, "根据id查法务资讯状态出错",e);
        }
        return result;
    }

    /**
     * Before creating the state, it trims the table if it already holds at least 300 rows. The
     * rows are sorted by insertTime ascending, and subList(0, 199) drops the 199 oldest. For
     * example, 300 rows become 101, and then the new row is added. It returns create's result, or
     * -1 if the transaction throws.
     */
    public static int insertLawStateInTransaction(final LawState law) {
        int result = -1;
        try {
            result = (Integer) LawStateDao.getInstance().runInTransaction(new Callable<Object>() {
                @Override
                public Object call() throws Exception {
                    long count = LawStateDao.getInstance().countAll(LawState.class);
                    if(count >= MAX_LAW_STATE_SIZE) {
                        List<LawState> stateList = LawStateDao.getInstance().queryBuilder(LawState.class).orderBy("insertTime", true).query();
                        if(stateList != null && stateList.size() >= MAX_LAW_STATE_SIZE) {
                            LawStateDao.getInstance().deleteAll(stateList.subList(0, LAW_STATE_CUT_STEP - 1), LawState.class);
                        }
                    }
                    int res = LawStateDao.getInstance().create(law);
                    return res;
                }
            });
        } catch (SQLException e) {
            AppLogger.logError(TAG,"插入法务资讯状态出错",e);
        }
        return result;
    }

    /**
     * The threshold here is strictly greater than 300, unlike the >= test in
     * insertLawStateInTransaction. A table of 301 rows loses its 199 oldest and keeps 102. It
     * returns deleteAll's count, or -1 when no trim happened or an error occurred.
     */
    public static int delOldLawStateIfNeed() {
        int result = -1;
        try {
            long count = LawStateDao.getInstance().countAll(LawState.class);
            if(count > MAX_LAW_STATE_SIZE) {
                List<LawState> stateList = LawStateDao.getInstance().queryBuilder(LawState.class).orderBy("insertTime", true).query();
                if(stateList != null && stateList.size() > MAX_LAW_STATE_SIZE) {
                    result = LawStateDao.getInstance().deleteAll(stateList.subList(0, LAW_STATE_CUT_STEP - 1), LawState.class);
                }
            }
        } catch (SQLException e) {
            AppLogger.logError(TAG, "删除旧法务资讯状态出错", e);
        }
        return result;
    }

    /**
     * Makes sure a LawState exists for the id without changing an existing read flag, then trims
     * old states. Both steps run inside one transaction. It returns the stored or created state,
     * or null on SQLException.
     */
    public static LawState syncLawState(final String id) {
        LawState result = null;
        try {
            LawState res = LawStateDao.getInstance().runInTransaction(new Callable<LawState>() {
                @Override
                public LawState call() throws Exception {
                    LawState newLawState = new LawState(id);
                    LawState res = LawStateDao.getInstance().createIfNotExists(newLawState);
                    delOldLawStateIfNeed();
                    return res;
                }
            });
            result = res;
        } catch (SQLException e) {
            AppLogger.logError(TAG, "根据id同步法务资讯状态出错", e);
        }
        return result;
    }

    /**
     * Fills in "isRead" on each map in place, which the caller sees, using the stored LawState
     * whose id matches the map's "id". Ids with no stored state are marked unread and inserted in
     * one batch, and the table is trimmed afterwards. The match is a linear scan of all states for
     * each map, so the cost grows with both sizes.
     */
    public static void syncLawState(List<Map<String, Object>> lawInfos) {
        if(lawInfos == null || lawInfos.size() ==0) {
            return;
        }
        try {
            List<LawState> allLawState = LawStateDao.getInstance().queryAll(LawState.class);
            // Guards the inner loop against a null result from queryAll.
            if(allLawState == null) {
                allLawState = new ArrayList<LawState>();
            }
            List<LawState> needInsertList = new ArrayList<>();
            for (Map<String, Object> lawInfo : lawInfos) {
                String lid = (String)lawInfo.get("id");
                LawState matchLawState = null;
                for(LawState state: allLawState) {
                    if(state.getId().equals(lid)) {
                        matchLawState = state;
                        break;
                    }
                }
                if(matchLawState == null) {
                    needInsertList.add(new LawState(lid));
                    lawInfo.put("isRead", false);
                } else {
                    lawInfo.put("isRead", matchLawState.isRead());
                }
            }

            LawStateDao.getInstance().addAll(needInsertList);//增加不存在的列表
            delOldLawStateIfNeed();//删旧LawState
        } catch (SQLException e) {
            AppLogger.logError(TAG, "批量同步法务资讯状态出错", e);
        }
    }

    /**
     * Changes the read flag only when a state for the id already exists, so an unknown id creates
     * nothing. The return value is -1 on every path, so callers cannot use it to tell success.
     */
    public static synchronized int updateLawState(String id,boolean isRead) {
        try {
            boolean isExist = LawStateDao.getInstance().exists(id, LawState.class);
            if (isExist) {
                LawState law = queryLawStateById(id);
                if (law != null) {
                    law.setRead(isRead);
                }
                LawStateDao.getInstance().update(law);
            }
        } catch (SQLException e) {
            AppLogger.logError(TAG, "根据id和已读状态更新法务资讯状态出错", e);
        }
        return -1;
    }

    /**
     * Falls back to an empty list when the query throws or yields null, so callers can iterate
     * without checks.
     */
    public static synchronized List<LawTag> getLawTags() {
        List<LawTag> result = null;
        try {
            result = LawTagDao.getInstance().queryAll(LawTag.class);
        }catch (Exception e) {
            AppLogger.logError(TAG, "获取所有法务资讯栏目标签缓存出错", e);
        }
        if(result == null) {
            result = new ArrayList<LawTag>();
        }
        return result;
    }

    /**
     * A null or empty list returns early, so an empty server reply never wipes the cached tags.
     */
    public static void resetLawTags(final List<LawTag> list) {
        if(list == null || list.size() ==0) {
            return;
        }
        try {
            LawTagDao.getInstance().replaceAll(LawTag.class, list);
        } catch (SQLException e) {
            AppLogger.logError(TAG, "更新所有法务资讯栏目标签缓存出错", e);
        }
    }

    /**
     * Same null-to-empty fallback as getLawTags, for the home-page tag table.
     */
    public static synchronized List<LawTagSy> getLawTagsSy() {
        List<LawTagSy> result = null;
        try {
            result = LawTagSyDao.getInstance().queryAll(LawTagSy.class);
        }catch (Exception e) {
            AppLogger.logError(TAG, "获取所有首页法务资讯栏目标签缓存出错", e);
        }
        if(result == null) {
            result = new ArrayList<LawTagSy>();
        }
        return result;
    }

    /**
     * Same early return on empty input as resetLawTags, so the home-page tags survive an empty
     * update.
     */
    public static void resetLawTagsSy(final List<LawTagSy> list) {
        if(list == null || list.size() ==0) {
            return;
        }
        try {
            LawTagSyDao.getInstance().replaceAll(LawTagSy.class, list);
        } catch (SQLException e) {
            AppLogger.logError(TAG, "更新所有法务资讯首页栏目标签缓存出错", e);
        }
    }

    /**
     * Loads every cached law and keeps those whose getTags() contains lawTag. It returns an empty
     * list when the query fails. resetHeadLineLaw uses it with "sy" to find the headline set.
     */
    public static synchronized List<Law> getTargetTagLawList(String lawTag) {
        List<Law> result = new ArrayList<>();
        List<Law> all = null;
        try {
            all = LawDao.getInstance().queryAll(Law.class);
        } catch (Exception e) {
            AppLogger.logError(TAG,"获取所有法务资讯缓存出错",e);
        }
        if (all == null) {
            return result;
        }
        for (Law law : all) {
            if (law.getTags().contains(lawTag)) {
                result.add(law);
            }
        }
        return result;
    }

    /**
     * This is the complement of getTargetTagLawList("sy"): it keeps laws whose tags do not contain
     * "sy".
     */
    public static List<Law> getOtherLawList() {
        List<Law> result = new ArrayList<>();
        List<Law> all = null;
        try {
            all = LawDao.getInstance().queryAll(Law.class);
        } catch (Exception e) {
            AppLogger.logError(TAG,"获取所有法务资讯缓存出错",e);
        }
        if (all == null) {
            return result;
        }
        for (Law law : all) {
            if (! law.getTags().contains("sy")) {
                result.add(law);
            }
        }
        return result;
    }

    public static List<Map<String, Object>> getTargetTagLawDatasForDisp(String tag) {
        List<Law> lawList = getTargetTagLawList(tag);
        return convertToDispInfo(lawList);
    }

    /**
     * Builds one display map per law, in list order, with "isRead" taken from its LawState. Any
     * exception is logged and swallowed, and the maps built before the failure are still returned.
     */
    public static List<Map<String, Object>> convertToDispInfo(final List<Law> lawList) {
        final List<Map<String, Object>> lawDatas = new ArrayList<Map<String, Object>>();
        try {
            LawStateDao.getInstance().runInTransaction(new Callable<Object>() {
                public Object call() throws Exception {
                    for (Law law : lawList) {
                        Map<String, Object> lawData = law.genMapInfo();
                        LawState lawState = queryLawStateById(law.getId());
                        lawData.put("isRead", (lawState == null) ? false : lawState.isRead());
                        lawDatas.add(lawData);
                    }
                    return null;
                }
            });
        } catch (Exception e) {
            AppLogger.logThrowable("", e);
        }
        return lawDatas;
    }

    /**
     * This is the single-law form of convertToDispInfo. It runs outside a transaction, and a law
     * with no state shows as unread.
     */
    public static Map<String, Object> convertToDispMapInfo(Law law){
        Map<String, Object> lawData = law.genMapInfo();
        LawState lawState = queryLawStateById(law.getId());
        lawData.put("isRead",(lawState == null) ? false : lawState.isRead());
        return lawData;
    }
	
    /**
     * Starts from a fixed early date and folds in each tag's update time through
     * NewsManager.findLater. With no tags, that starting date is what gets formatted and returned.
     */
    public static String getLawTagMaxUpdateTime() {
        Date max = DateUtil.parseDate("1700-01-01 00:00:00", DateUtil.FORMAT_DATE_TIME);
        List<LawTag> lawTagList = getLawTags();
        for (LawTag tag : lawTagList) {
            max = NewsManager.findLater(max, tag.getUpdateTime());
        }
        return DateUtil.formatDate(max, DateUtil.FORMAT_DATE_TIME);
    }

    public static String getLawTagSyMaxUpdateTime() {
        Date max = DateUtil.parseDate("1700-01-01 00:00:00", DateUtil.FORMAT_DATE_TIME);
        List<LawTagSy> lawTagSyList = getLawTagsSy();
        for (LawTagSy tag : lawTagSyList) {
            max = NewsManager.findLater(max, tag.getUpdateTime());
        }
        return DateUtil.formatDate(max, DateUtil.FORMAT_DATE_TIME);
    }

    /**
     * Sorts newest first: if r's parsed time is after l's, compare returns 1, so l goes after r.
     * When either time fails to parse, it compares the raw strings in reverse order instead.
     */
    public static class LawComparatorByTimeDesc implements Comparator<Law> {
        @Override
        public int compare(Law l, Law r) {
            Date dL = DateUtil.parseDate(l.getUpdateTime(), DateUtil.FORMAT_DATE_TIME);
            Date dR = DateUtil.parseDate(r.getUpdateTime(), DateUtil.FORMAT_DATE_TIME);
            if(dL == null || dR == null) {
                return r.getUpdateTime().compareTo(l.getUpdateTime());
            } else {
                if (dL.equals(dR)) {
                    return 0 ;
                } else {
                    return dR.after(dL) ? 1: -1;
                }
            }
        }
    }

    /**
     * Used as subList(0, LAW_STATE_CUT_STEP - 1), so each trim removes 199 of the oldest states,
     * not 200.
     */
    public static final int LAW_STATE_CUT_STEP = 200;
    /**
     * Trimming starts when the table reaches 300 rows in insertLawStateInTransaction, and when it
     * goes past 300 in delOldLawStateIfNeed.
     */
    public static final long MAX_LAW_STATE_SIZE = 300;
}
