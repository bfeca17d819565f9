/*
 * Manages the app's ORMLite SQLite database. It creates every entity table on first open, rebuilds
 * them on a version change, and caches DAOs per entity class. On upgrade, all tables except
 * Account are dropped and recreated empty; then the stored account is loaded, its table is
 * rebuilt, and the account is saved back. Callers reach a shared helper through getInstance, which
 * builds it lazily from the application context, and fetch DAOs through the overridden getDao.
 */
package com.drarinor.chinapost.biz.storage.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.drarinor.applib.util.AppLogger;
import com.drarinor.chinapost.AppContext;
import com.drarinor.chinapost.bean.Account;
import com.drarinor.chinapost.bean.AppBaseConfig;
import com.drarinor.chinapost.bean.Car;
import com.drarinor.chinapost.bean.CarCondition;
import com.drarinor.chinapost.bean.ChargeRule;
import com.drarinor.chinapost.bean.City;
import com.drarinor.chinapost.bean.County;
import com.drarinor.chinapost.bean.DeliveryAddress;
import com.drarinor.chinapost.bean.DlCar;
import com.drarinor.chinapost.bean.DrivingLicense;
import com.drarinor.chinapost.bean.IdCard;
import com.drarinor.chinapost.bean.LaissezPasser;
import com.drarinor.chinapost.bean.LaissezPasser4Renew;
import com.drarinor.chinapost.bean.LpHouseHold;
import com.drarinor.chinapost.bean.LpOrder;
import com.drarinor.chinapost.bean.LpOrderDetail;
import com.drarinor.chinapost.bean.LpOrderLpDetail;
import com.drarinor.chinapost.bean.LpPreOrder;
import com.drarinor.chinapost.bean.LpProgress;
import com.drarinor.chinapost.bean.Msg;
import com.drarinor.chinapost.bean.MsgType;
import com.drarinor.chinapost.bean.OrderDeliveryAddr;
import com.drarinor.chinapost.bean.Province;
import com.drarinor.chinapost.bean.UiConfig;
import com.drarinor.chinapost.bean.Violation;
import com.drarinor.chinapost.bean.ViolationUpdateInfo;
import com.drarinor.chinapost.biz.dao2.AccountManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

  /**
   * Raising this number makes the next open run onUpgrade, which rebuilds every table and keeps
   * only the account data.
   */
  public static final int DATABASE_VERSION = 8;

  public static final String DATABASE_NAME = "orm_chinapost.db";

  private static final String TAG = DatabaseHelper.class.getSimpleName();

  /**
   * Set true only when createTables or reInsertData runs to its end; an exception partway leaves
   * it untouched.
   */
  public static boolean tablesCreated = false;

  private static DatabaseHelper instance = null;
  /**
   * Keyed by the entity's simple class name, so lookups depend on that name alone and not on the
   * package.
   */
  private Map<String,Dao> daoMap = new HashMap<String,Dao>();

  /**
   * Uses AppContext.getInstance(), so the application context has to exist before the first helper
   * is built.
   */
  public DatabaseHelper() {
    super(AppContext.getInstance(), DatabaseHelper.DATABASE_NAME, null,
        DatabaseHelper.DATABASE_VERSION);
  }

  /**
   * Lets the caller choose the context, file name, cursor factory and version instead of the
   * defaults above.
   */
  public DatabaseHelper(Context context, String databaseName,
      SQLiteDatabase.CursorFactory factory, int databaseVersion) {
    super(context, databaseName, factory, databaseVersion);
  }

  @Override
  public void onCreate(SQLiteDatabase database, ConnectionSource connSource) {
    AppLogger.info(TAG, "onCreate ormlite database");
    // Exceptions are logged and swallowed, so a failed create leaves the tables made so far and
    // tablesCreated unchanged instead of crashing the open.
    try {
      createTables(connSource);
    } catch (Exception e) {
      AppLogger.error(TAG, "onCreate ormlite database error:" + e.getMessage());
    }
  }

  @Override
  public void onUpgrade(SQLiteDatabase database, ConnectionSource connSource,
      int oldVersion, int newVersion) {
    AppLogger.info(TAG, "onUpgrade ormlite database");
    try {
      // Both version numbers are ignored: any version change drops and rebuilds the same set of
      // tables. dropTables leaves the Account table alone, and reInsertData handles that table
      // separately afterwards.
      recreateTables(connSource);
      reInsertData(connSource);
    } catch (Exception e) {
      AppLogger.error(TAG, "onUpgrade ormlite database error:" + e.getMessage());
    }
  }

  private void recreateTables(ConnectionSource connSource)
      throws SQLException {
    dropTables(connSource);
    createTablesUpgrade(connSource);
  }

  /**
   * Each table is created without an if-not-exists guard, so ORMLite throws on a table that
   * already exists, and the tables after it are skipped.
   */
  public void createTables(ConnectionSource connSource) throws SQLException {
    AppLogger.info(TAG, "createTables");
    TableUtils.createTable(connSource, AppBaseConfig.class);
    TableUtils.createTable(connSource, Account.class);
    TableUtils.createTable(connSource, MsgType.class);
    TableUtils.createTable(connSource, Msg.class);
    TableUtils.createTable(connSource, UiConfig.class);

    TableUtils.createTable(connSource, LpOrderDetail.class);
    TableUtils.createTable(connSource, LpOrder.class);
    TableUtils.createTable(connSource, LpOrderLpDetail.class);
    TableUtils.createTable(connSource, OrderDeliveryAddr.class);
    TableUtils.createTable(connSource, LpProgress.class);
    TableUtils.createTable(connSource, ChargeRule.class);
    TableUtils.createTable(connSource, LaissezPasser.class);
    TableUtils.createTable(connSource, LaissezPasser4Renew.class);
    TableUtils.createTable(connSource, LpPreOrder.class);
    TableUtils.createTable(connSource, IdCard.class);
    TableUtils.createTable(connSource, DrivingLicense.class);
    TableUtils.createTable(connSource, DlCar.class);
    TableUtils.createTable(connSource, City.class);
    TableUtils.createTable(connSource, LpHouseHold.class);
    TableUtils.createTable(connSource, Province.class);
    TableUtils.createTable(connSource, County.class);
    TableUtils.createTable(connSource, DeliveryAddress.class);
    
    TableUtils.createTable(connSource, Violation.class);
    TableUtils.createTable(connSource, CarCondition.class);
    TableUtils.createTable(connSource, Car.class);
    TableUtils.createTable(connSource, ViolationUpdateInfo.class);
    tablesCreated = true;
  }

  /**
   * Creates the same classes as createTables except Account, which reInsertData recreates on its
   * own. Keep this list, createTables and dropTables in step: a class created here but never
   * dropped makes this method throw on the existing table.
   */
  public void createTablesUpgrade(ConnectionSource connSource) throws SQLException {
    AppLogger.info(TAG, "createTablesUpgrade");
    TableUtils.createTable(connSource, MsgType.class);
    TableUtils.createTable(connSource, Msg.class);
    TableUtils.createTable(connSource, AppBaseConfig.class);
    TableUtils.createTable(connSource, UiConfig.class);

    TableUtils.createTable(connSource, LpOrderDetail.class);
    TableUtils.createTable(connSource, LpOrderLpDetail.class);
    TableUtils.createTable(connSource, OrderDeliveryAddr.class);
    TableUtils.createTable(connSource, LpProgress.class);
    TableUtils.createTable(connSource, LpOrder.class);
    TableUtils.createTable(connSource, ChargeRule.class);
    TableUtils.createTable(connSource, LaissezPasser.class);
    TableUtils.createTable(connSource, LaissezPasser4Renew.class);
    TableUtils.createTable(connSource, LpPreOrder.class);
    TableUtils.createTable(connSource, IdCard.class);
    TableUtils.createTable(connSource, DrivingLicense.class);
    TableUtils.createTable(connSource, DlCar.class);
    TableUtils.createTable(connSource, City.class);
    TableUtils.createTable(connSource, LpHouseHold.class);
    TableUtils.createTable(connSource, Province.class);
    TableUtils.createTable(connSource, County.class);
    TableUtils.createTable(connSource, DeliveryAddress.class);
    
    TableUtils.createTable(connSource, Violation.class);
    TableUtils.createTable(connSource, CarCondition.class);
    TableUtils.createTable(connSource, Car.class);
    TableUtils.createTable(connSource, ViolationUpdateInfo.class);
  }

  /**
   * The true flag tells ORMLite to ignore errors, so a table that does not exist yet does not stop
   * the rest from being dropped.
   */
  public void dropTables(ConnectionSource connSource) throws SQLException {
    AppLogger.info(TAG, "DropTables");
    TableUtils.dropTable(connSource, MsgType.class, true);
    TableUtils.dropTable(connSource, Msg.class, true);
    TableUtils.dropTable(connSource, AppBaseConfig.class, true);
    TableUtils.dropTable(connSource, UiConfig.class, true);

    TableUtils.dropTable(connSource, LpOrderDetail.class, true);
    TableUtils.dropTable(connSource, LpOrderLpDetail.class, true);
    TableUtils.dropTable(connSource, OrderDeliveryAddr.class, true);
    TableUtils.dropTable(connSource, LpProgress.class, true);
    TableUtils.dropTable(connSource, LpOrder.class, true);
    TableUtils.dropTable(connSource, ChargeRule.class, true);
    TableUtils.dropTable(connSource, LaissezPasser.class, true);
    TableUtils.dropTable(connSource, LaissezPasser4Renew.class, true);
    TableUtils.dropTable(connSource, LpPreOrder.class, true);
    TableUtils.dropTable(connSource, IdCard.class, true);
    TableUtils.dropTable(connSource, DrivingLicense.class, true);
    TableUtils.dropTable(connSource, DlCar.class, true);
    TableUtils.dropTable(connSource, City.class, true);
    TableUtils.dropTable(connSource, LpHouseHold.class, true);
    TableUtils.dropTable(connSource, Province.class, true);
    TableUtils.dropTable(connSource, County.class, true);
    TableUtils.dropTable(connSource, DeliveryAddress.class, true);
    
    TableUtils.dropTable(connSource, Violation.class, true);
    TableUtils.dropTable(connSource, CarCondition.class, true);
    TableUtils.dropTable(connSource, Car.class, true);
    TableUtils.dropTable(connSource, ViolationUpdateInfo.class, true);
  }

  // keeps the stored account across a schema upgrade
  public void reInsertData(ConnectionSource connSource)
      throws SQLException {
    AppLogger.info(TAG, "reInsertData");
    // Loading happens before the drop on the next line, which is what lets the account outlive the
    // rebuild.
    Account a = AccountManager.loadAccount();
    TableUtils.dropTable(connSource, Account.class, true);
    TableUtils.createTable(connSource, Account.class);
    AccountManager am = new AccountManager();
    // If saving fails, the table is dropped and created once more, so the upgrade ends with an
    // empty Account table in that case.
    if (!am.saveAccount(a)) {
      TableUtils.dropTable(connSource, Account.class, true);
      TableUtils.createTable(connSource, Account.class);
    }
    tablesCreated = true;
  }

  /**
   * Lazily builds one shared helper with the no-argument constructor; the second null check inside
   * the lock stops two threads that both saw null from each creating an instance.
   */
  public static DatabaseHelper getInstance() {
    if (instance == null) {
      synchronized (DatabaseHelper.class) {
        if (instance == null) {
          instance = new DatabaseHelper();
        }
      }
    }

    return instance;
  }

  @SuppressWarnings({ "unchecked", "rawtypes" })
  @Override
  public synchronized Dao getDao(Class clazz) throws SQLException {
    Dao dao = null;
    String className = clazz.getSimpleName();

    // The cache is checked first. For example, the first getDao(Msg.class) calls super.getDao and
    // stores the result under "Msg", and later calls return that same object. The method is
    // synchronized, so concurrent first calls do not both create and store a DAO.
    if (daoMap.containsKey(className)) {
      dao = daoMap.get(className);
    }
    if (dao == null) {
      dao = super.getDao(clazz);
      daoMap.put(className, dao);
    }
    return dao;
  }

  @Override
  public void close() {
    super.close();

    if (daoMap != null) {
      for (String key : daoMap.keySet()) {
        @SuppressWarnings({ "rawtypes", "unused" })
        Dao dao = daoMap.get(key);
      }
    }
  }
}
