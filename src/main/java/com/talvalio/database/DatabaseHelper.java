/*
 * Builds and maintains the app's local SQLite database through ORMLite and shares one helper
 * across the app. A fresh install creates all 43 entity tables. A version change first drops and
 * recreates 38 tables without keeping their rows. It then handles the remaining five (messages,
 * cars, violations, violation results and the user) in reInsertData: their contents are read
 * through the manager classes, the tables are rebuilt and the rows are written back. DAOs are
 * cached per entity class name, and the single instance is made lazily in getInstance and dropped
 * in releaseInstance.
 */
package com.talvalio.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.drarinor.applib.util.AppLogger;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.talvalio.MainApplication;
import com.talvalio.model.AppBaseSetting;
import com.talvalio.model.AppSettingModel;
import com.talvalio.model.CarBrand;
import com.talvalio.model.CarModel;
import com.talvalio.model.CertificatePo;
import com.talvalio.model.GetHotPointResult;
import com.talvalio.model.HomePageAd;
import com.talvalio.model.HomePageService;
import com.talvalio.model.IntegralRule;
import com.talvalio.model.JiashizhengScore;
import com.talvalio.model.Law;
import com.talvalio.model.LawState;
import com.talvalio.model.LawTag;
import com.talvalio.model.LawTagSy;
import com.talvalio.model.News;
import com.talvalio.model.NewsState;
import com.talvalio.model.NewsTag;
import com.talvalio.model.Province;
import com.talvalio.model.User;
import com.talvalio.model.ViolationResult;
import com.talvalio.model.entity.Activities;
import com.talvalio.model.entity.AdColumn;
import com.talvalio.model.entity.AdColumnHd;
import com.talvalio.model.entity.Blocks;
import com.talvalio.model.entity.Car;
import com.talvalio.model.entity.CarLimit;
import com.talvalio.model.entity.City;
import com.talvalio.model.entity.Coupon;
import com.talvalio.model.entity.Goods;
import com.talvalio.model.entity.ImgAd;
import com.talvalio.model.entity.IntegralRecord;
import com.talvalio.model.entity.JiaShiZheng;
import com.talvalio.model.entity.JiaShiZhengCar;
import com.talvalio.model.entity.Message;
import com.talvalio.model.entity.MessageCategory;
import com.talvalio.model.entity.Order;
import com.talvalio.model.entity.OrderCar;
import com.talvalio.model.entity.OrderJiaShiZheng;
import com.talvalio.model.entity.OrderViolation;
import com.talvalio.model.entity.Violation;
import com.talvalio.model.entity.ViolationHotPoint;
import com.talvalio.model.entity.ViolationListTab;
import com.talvalio.model.manager.CarManager;
import com.talvalio.model.manager.MessageManager;
import com.talvalio.model.manager.ProvinceManager;
import com.talvalio.model.manager.UserManager;
import com.talvalio.model.manager.ViolationManager;
import com.talvalio.model.manager.ViolationResultManager;
import com.talvalio.widget.draggrid.ChannelItem;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Database helper class used to manage the creation and upgrading of app database.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

	/**
	 * Database name
	 */
	public static final String DATABASE_NAME = "orm_violation_query.db";
	// any time you make changes to your database objects, you may have to increase the database version
	/**
	 * database version
	 */
	public static final int DATABASE_VERSION = 53;

    /**
     * Set to true only at the end of createTables or in reInsertData, right after the five kept
     * tables are recreated. It stays false if createTables throws partway, because onCreate
     * swallows the exception.
     */
    public static boolean tablesCreated = false;

	/**
	 * Lazily filled by getInstance and set back to null by releaseInstance, so the next
	 * getInstance call builds a new helper.
	 */
	private static DatabaseHelper instance = null;

    private static final String TAG = DatabaseHelper.class.getSimpleName();

    /**
     * Cache of DAOs keyed by the entity class's simple name, filled on first request in getDao and
     * read under that method's lock.
     */
    private Map<String, Dao> daos = new HashMap<String, Dao>();

    /**
     * Uses the application object as the context, so it can be called without a Context;
     * getInstance relies on this constructor.
     */
    public DatabaseHelper(){
        super(MainApplication.getInstance(), DATABASE_NAME, null, DATABASE_VERSION);
    }

	/**
	 * Lets callers choose the context, file name, cursor factory and version instead of the fixed
	 * constants.
	 */
	public DatabaseHelper(Context context, String databaseName, SQLiteDatabase.CursorFactory factory, int databaseVersion) {
		super(context, databaseName, factory, databaseVersion);
	}
	
	/**
	 * Runs when the database file has no tables yet. Any exception from createTables is only
	 * logged, so the tables made before the failure stay in place and nothing is rethrown.
	 */
	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		AppLogger.info(TAG, "onCreate ormlite database");
		try {
			createTables(connectionSource);
		} catch (Exception e) {
			AppLogger.error(TAG, "onCreate ormlite database error:" + e.getMessage());
		}
	}

	/**
	 * Runs when the stored version differs from DATABASE_VERSION, for example a device on 52
	 * opening version 53.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource,
			int oldVersion, int newVersion) {
		AppLogger.info(TAG, "onUpgrade ormlite database");
		// The order matters: the 38 tables are dropped and recreated first, then reInsertData
		// handles the five tables holding user data. An exception at any step is logged and not
		// rethrown, leaving the schema in whatever state that step reached.
		try {
			//删除先前旧版本的表
			dropTables(connectionSource);
			//以新版的表结构创建表
			createTablesForUpgrade(connectionSource);
			//回复原来的数据
			reInsertData(connectionSource);
		} catch (Exception e) {
			AppLogger.error(TAG, "onUpgrade ormlite database error:" + e.getMessage());
		}
	}

    /**
     * Creates every table, including Message, Car, Violation, ViolationResult and User, which the
     * upgrade path leaves to reInsertData. A new entity must be added here and also in both
     * upgrade lists, or the upgrade path leaves its table as it was.
     */
    public void createTables(ConnectionSource connectionSource) throws SQLException{
        AppLogger.info(TAG, "createTables");
        TableUtils.createTable(connectionSource, City.class);
        TableUtils.createTable(connectionSource, Province.class);
        TableUtils.createTable(connectionSource, GetHotPointResult.class);
        TableUtils.createTable(connectionSource, AppSettingModel.class);
        TableUtils.createTable(connectionSource, Coupon.class);
        TableUtils.createTable(connectionSource, Violation.class);
        TableUtils.createTable(connectionSource, ViolationResult.class);
        TableUtils.createTable(connectionSource, CertificatePo.class);
        TableUtils.createTable(connectionSource, CarLimit.class);
        TableUtils.createTable(connectionSource, User.class);
        TableUtils.createTable(connectionSource, Car.class);
        TableUtils.createTable(connectionSource, Message.class);
        TableUtils.createTable(connectionSource, JiashizhengScore.class);
        TableUtils.createTable(connectionSource, ChannelItem.class);
        TableUtils.createTable(connectionSource, CarBrand.class);
        TableUtils.createTable(connectionSource, CarModel.class);
        TableUtils.createTable(connectionSource, HomePageAd.class);
        TableUtils.createTable(connectionSource, HomePageService.class);
        TableUtils.createTable(connectionSource, News.class);
        TableUtils.createTable(connectionSource, NewsTag.class);
        TableUtils.createTable(connectionSource, NewsState.class);
        TableUtils.createTable(connectionSource, JiaShiZheng.class);
        TableUtils.createTable(connectionSource, Order.class);
        TableUtils.createTable(connectionSource, OrderCar.class);
        TableUtils.createTable(connectionSource, OrderViolation.class);
        TableUtils.createTable(connectionSource, OrderJiaShiZheng.class);
        TableUtils.createTable(connectionSource, AppBaseSetting.class);
        TableUtils.createTable(connectionSource, JiaShiZhengCar.class);
        TableUtils.createTable(connectionSource, MessageCategory.class);
        TableUtils.createTable(connectionSource, AdColumn.class);
        TableUtils.createTable(connectionSource, AdColumnHd.class);
        TableUtils.createTable(connectionSource, Activities.class);
        TableUtils.createTable(connectionSource, Blocks.class);
        TableUtils.createTable(connectionSource, Goods.class);
        TableUtils.createTable(connectionSource, ViolationListTab.class);
        TableUtils.createTable(connectionSource, ViolationHotPoint.class);
        TableUtils.createTable(connectionSource, ImgAd.class);
        TableUtils.createTable(connectionSource, IntegralRecord.class);
        TableUtils.createTable(connectionSource, IntegralRule.class);
        TableUtils.createTable(connectionSource, Law.class);
        TableUtils.createTable(connectionSource, LawTag.class);
        TableUtils.createTable(connectionSource, LawTagSy.class);
        TableUtils.createTable(connectionSource, LawState.class);
        // Only reached when all 43 createTable calls succeeded.
        tablesCreated = true;
    }

	/**
	 * Same list as createTables minus the five tables rebuilt in reInsertData, so those keep their
	 * rows until they are read back.
	 */
	public void createTablesForUpgrade(ConnectionSource connectionSource) throws SQLException{
		AppLogger.info(TAG, "createTablesUpgrade");
		TableUtils.createTable(connectionSource, City.class);
		TableUtils.createTable(connectionSource, Province.class);
        TableUtils.createTable(connectionSource, GetHotPointResult.class);
		TableUtils.createTable(connectionSource, AppSettingModel.class);
		TableUtils.createTable(connectionSource, Coupon.class);
		TableUtils.createTable(connectionSource, CertificatePo.class);
		TableUtils.createTable(connectionSource, CarLimit.class);
		TableUtils.createTable(connectionSource, JiashizhengScore.class);
		TableUtils.createTable(connectionSource, ChannelItem.class);
		TableUtils.createTable(connectionSource, CarBrand.class);
		TableUtils.createTable(connectionSource, CarModel.class);
		TableUtils.createTable(connectionSource, HomePageAd.class);
		TableUtils.createTable(connectionSource, HomePageService.class);
		TableUtils.createTable(connectionSource, News.class);
		TableUtils.createTable(connectionSource, NewsTag.class);
		TableUtils.createTable(connectionSource, NewsState.class);
		TableUtils.createTable(connectionSource, JiaShiZheng.class);
		TableUtils.createTable(connectionSource, Order.class);
		TableUtils.createTable(connectionSource, OrderCar.class);
		TableUtils.createTable(connectionSource, OrderViolation.class);
		TableUtils.createTable(connectionSource, OrderJiaShiZheng.class);
		TableUtils.createTable(connectionSource, AppBaseSetting.class);
		TableUtils.createTable(connectionSource, JiaShiZhengCar.class);
		TableUtils.createTable(connectionSource, MessageCategory.class);
		TableUtils.createTable(connectionSource, AdColumn.class);
		TableUtils.createTable(connectionSource, AdColumnHd.class);
		TableUtils.createTable(connectionSource, Activities.class);
		TableUtils.createTable(connectionSource, Blocks.class);
		TableUtils.createTable(connectionSource, Goods.class);
		TableUtils.createTable(connectionSource, ViolationListTab.class);
		TableUtils.createTable(connectionSource, ViolationHotPoint.class);
		TableUtils.createTable(connectionSource, ImgAd.class);
		TableUtils.createTable(connectionSource, IntegralRecord.class);
		TableUtils.createTable(connectionSource, IntegralRule.class);
		TableUtils.createTable(connectionSource, Law.class);
		TableUtils.createTable(connectionSource, LawTag.class);
		TableUtils.createTable(connectionSource, LawTagSy.class);
		TableUtils.createTable(connectionSource, LawState.class);
	}

	/**
	 * Drops exactly the 38 tables that createTablesForUpgrade recreates; any rows in them are lost
	 * on upgrade.
	 */
	public void dropTables(ConnectionSource connectionSource) throws SQLException{
		AppLogger.info(TAG, "DropTables");
		// The true flag makes ORMLite ignore errors, so a table missing from an older schema does
		// not stop the drops.
		TableUtils.dropTable(connectionSource, Province.class, true);
		// Called right after the Province table is dropped and before the other drops.
		ProvinceManager.resetOnTableDroped();
		TableUtils.dropTable(connectionSource, City.class, true);
		TableUtils.dropTable(connectionSource, GetHotPointResult.class, true);
		TableUtils.dropTable(connectionSource, AppSettingModel.class, true);
		TableUtils.dropTable(connectionSource, Coupon.class, true);
		TableUtils.dropTable(connectionSource, CertificatePo.class, true);
		TableUtils.dropTable(connectionSource, CarLimit.class, true);
		TableUtils.dropTable(connectionSource, JiashizhengScore.class, true);
		TableUtils.dropTable(connectionSource, ChannelItem.class, true);
		TableUtils.dropTable(connectionSource, CarBrand.class, true);
		TableUtils.dropTable(connectionSource, CarModel.class, true);
		TableUtils.dropTable(connectionSource, HomePageAd.class, true);
		TableUtils.dropTable(connectionSource, HomePageService.class, true);
		TableUtils.dropTable(connectionSource, News.class, true);
		TableUtils.dropTable(connectionSource, NewsTag.class, true);
		TableUtils.dropTable(connectionSource, NewsState.class, true);
		TableUtils.dropTable(connectionSource, JiaShiZheng.class, true);
		TableUtils.dropTable(connectionSource, Order.class, true);
		TableUtils.dropTable(connectionSource, OrderCar.class, true);
		TableUtils.dropTable(connectionSource, OrderViolation.class, true);
		TableUtils.dropTable(connectionSource, OrderJiaShiZheng.class, true);
		TableUtils.dropTable(connectionSource, AppBaseSetting.class, true);
		TableUtils.dropTable(connectionSource, JiaShiZhengCar.class, true);
		TableUtils.dropTable(connectionSource, MessageCategory.class, true);
		TableUtils.dropTable(connectionSource, AdColumn.class, true);
		TableUtils.dropTable(connectionSource, AdColumnHd.class, true);
		TableUtils.dropTable(connectionSource, Activities.class, true);
		TableUtils.dropTable(connectionSource, Blocks.class, true);
		TableUtils.dropTable(connectionSource, Goods.class, true);
		TableUtils.dropTable(connectionSource, ViolationHotPoint.class, true);
		TableUtils.dropTable(connectionSource, ViolationListTab.class, true);
		TableUtils.dropTable(connectionSource, ImgAd.class, true);
		TableUtils.dropTable(connectionSource, IntegralRecord.class, true);
		TableUtils.dropTable(connectionSource, IntegralRule.class, true);
		TableUtils.dropTable(connectionSource, Law.class, true);
		TableUtils.dropTable(connectionSource, LawTag.class, true);
		TableUtils.dropTable(connectionSource, LawTagSy.class, true);
		TableUtils.dropTable(connectionSource, LawState.class, true);
	}

	//Insert data again
	public void reInsertData(ConnectionSource connectionSource) throws SQLException{
		// Moves the data of the five kept tables into their new schema by reading it, rebuilding
		// the tables and saving it again.
		AppLogger.info(TAG, "reInsertData");
		// All five reads happen before any drop below, so the lists and the user still hold the
		// old contents when the tables are rebuilt.
		List<Car> carList = CarManager.getCars();
		List<Message> messageList = MessageManager.getMessages();
		List<Violation> violationList = ViolationManager.getViolations();
		List<ViolationResult> violationListResults = ViolationResultManager.getViolationListResults();
		User user = UserManager.getUser();

		// Dropped and recreated with the current class definitions, so column changes in these
		// five entities take effect.
		TableUtils.dropTable(connectionSource, Message.class, true);
		TableUtils.dropTable(connectionSource, Car.class, true);
		TableUtils.dropTable(connectionSource, Violation.class, true);
		TableUtils.dropTable(connectionSource, ViolationResult.class, true);
		TableUtils.dropTable(connectionSource, User.class, true);

		TableUtils.createTable(connectionSource, Message.class);
		TableUtils.createTable(connectionSource, Car.class);
		TableUtils.createTable(connectionSource, Violation.class);
		TableUtils.createTable(connectionSource, ViolationResult.class);
		TableUtils.createTable(connectionSource, User.class);
        // Set before the managers write back, after the five tables exist again.
        tablesCreated = true;
		// The result of saving messages is not checked, so a failed message save does not trigger
		// the reset below.
		MessageManager.addMessages(messageList);
		boolean carsSaved = CarManager.resetCars(carList);
		boolean violationsSaved = ViolationManager.addViolations(violationList);
		boolean resultsSaved = ViolationResultManager.addViolationListResults(violationListResults);
		boolean userSaved = UserManager.saveUser(user);
		// If any of the four checked saves returns false, those four tables are rebuilt empty. For
		// example, if the cars save but the user does not, the saved cars are wiped too. Messages
		// keep whatever was written.
		if(!carsSaved || !violationsSaved || !resultsSaved || !userSaved){
			TableUtils.dropTable(connectionSource, Car.class, true);
			TableUtils.dropTable(connectionSource, Violation.class, true);
			TableUtils.dropTable(connectionSource, ViolationResult.class, true);
			TableUtils.dropTable(connectionSource, User.class, true);

			TableUtils.createTable(connectionSource, Car.class);
			TableUtils.createTable(connectionSource, Violation.class);
			TableUtils.createTable(connectionSource, ViolationResult.class);
			TableUtils.createTable(connectionSource, User.class);
		}
	}

	/**
	 * Double-checked creation: the unlocked test skips locking once the helper exists, and the
	 * test inside the lock stops two threads from both building one.
	 */
	public static DatabaseHelper getInstance(){
		if ( instance == null ) {
			synchronized(DatabaseHelper.class) {
				if ( instance == null ) {
					instance = new DatabaseHelper();
				}
			}
		}
		return instance;
	}

	/**
	 * Synchronized so concurrent callers share one cache. Calling getDao(Car.class) twice returns
	 * the DAO stored on the first call instead of asking the base class again.
	 */
	@Override
	public synchronized Dao getDao(Class aClass) throws SQLException {
		Dao dao = null;
		// The key is the simple name, so two entity classes with the same simple name in different
		// packages would share one cache entry.
		String name = aClass.getSimpleName();
		if (daos.containsKey(name)) {
			dao = daos.get(name);
		}
		// Covers both a missing key and a stored null value; the DAO from the base class is then
		// stored for later calls.
		if (dao == null) {
			dao = super.getDao(aClass);
			daos.put(name, dao);
		}
		return dao;
	}

	@Override
	public void close() {
		super.close();

		if(daos != null) {
			for(String key : daos.keySet()) {
				Dao dao = daos.get(key);
			}
		}
	}

	/**
	 * Forces the helper to be created now instead of on first database use.
	 */
	public static void initInstance(){
		getInstance();
	}

	/**
	 * Releases the helper through ORMLite's OpenHelperManager and clears the field; does nothing
	 * if no instance was made.
	 */
	public static void releaseInstance() throws Exception{
		if ( instance != null ) {
			OpenHelperManager.releaseHelper();
			instance = null;
		}
	}

}
