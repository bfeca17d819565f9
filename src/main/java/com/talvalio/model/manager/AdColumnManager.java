/*
 * Stores and reloads ad columns together with their child AdColumnHd rows. resetTab1Columns drops
 * incomplete columns, then wipes both tables and rewrites them inside one OrmDao transaction,
 * stamping each child row with its parent's column id and type. getAdColumns reads the columns
 * back and re-attaches the children matched on those two fields. Both sides apply the same
 * completeness rule: a column is kept only when it has at least as many children as its type
 * enum's size. Database errors are logged and swallowed.
 */
package com.talvalio.model.manager;

import android.support.annotation.Nullable;

import com.drarinor.applib.util.AppLogger;
import com.talvalio.dao.AdColumnHdDao;
import com.talvalio.dao.OrmDao;
import com.talvalio.model.entity.AdColumn;
import com.talvalio.model.entity.AdColumnHd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class AdColumnManager {

    public static void resetTab1Columns(@Nullable final List<AdColumn> list) {
        if(list != null) {
            // Iterating a copy lets columns be removed from the caller's list without disturbing
            // the iterator, and the caller's list is changed in place. Example: a column whose
            // type enum size is 3 but which holds 2 activities is removed.
            List<AdColumn> tempList = new ArrayList<>();
            tempList.addAll(list);
            Iterator<AdColumn> inter = tempList.iterator();
            while (inter.hasNext()) {
                AdColumn column = inter.next();
                if(column.getActivities() == null || column.getActivities().size() < column.getTypeEnum().size) {
                    list.remove(column);
                }
            }
            try {
                OrmDao.getInstance().runInTransaction(new Callable<Boolean>() {
                    @Override
                    public Boolean call() throws Exception {
                        // Both tables are recreated, so every earlier column and child row is
                        // discarded before the filtered list is written.
                        AdColumnHdDao.getInstance().recreateTable(AdColumnHd.class);
                        OrmDao.getInstance().recreateTable(AdColumn.class);

                        for (AdColumn item : list) {
                            for (AdColumnHd hd : item.getActivities()) {
                                // Each child carries its parent's column id and type as the link,
                                // which is the same pair that getAdColumns queries on.
                                hd.setColumnId(item.getColumnId());
                                hd.setType(item.getType());

                                AdColumnHdDao.getInstance().create(hd);
                            }
                            OrmDao.getInstance().create(item);
                        }
                        return  true;
                    }
                });
            } catch (Exception e) {
                AppLogger.logThrowable("",e);
            }

        }
    }


    /**
     * Returns null when the transaction throws or when the column query returns null; otherwise it
     * returns a list, which may be empty.
     */
    @Nullable
    public static List<AdColumn> getAdColumns() {
        List<AdColumn> result = null;
        try{
            result = OrmDao.getInstance().runInTransaction(new Callable<List<AdColumn>>() {
                @Override
                public List<AdColumn> call() throws Exception {
                    List<AdColumn> columns = OrmDao.getInstance().queryAll(AdColumn.class);
                    List<AdColumn> result = null;
                    if(columns != null) {
                        result = new ArrayList<>();
                        for (AdColumn item : columns) {
                            Map<String,Object> filedValues = new HashMap<>();
                            filedValues.put("type",item.getType());
                            filedValues.put("column_id",item.getColumnId());
                            List<AdColumnHd> activities = AdColumnHdDao.getInstance().queryByFields(filedValues,AdColumnHd.class);
                            // Columns with too few children are left out rather than returned
                            // partly filled. Example: with a type enum size of 2 and one matching
                            // child row, the column is skipped.
                            if(activities.size() >= item.getTypeEnum().size) {
                                item.setActivities(activities);
                                result.add(item);
                            }

                        }
                    }
                    return result;
                }
            });

        }catch (Exception e) {
            AppLogger.logThrowable("",e);
        }
        return result;

    }


}
