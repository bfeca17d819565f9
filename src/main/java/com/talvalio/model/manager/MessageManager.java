package com.talvalio.model.manager;

import com.drarinor.applib.util.AppLogger;
import com.talvalio.common.manager.SPManager;
import com.talvalio.dao.MessageCategoryDao;
import com.talvalio.dao.MessageDao;
import com.talvalio.model.entity.Message;
import com.talvalio.model.entity.MessageCategory;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * 推送管理
 */
public class MessageManager {

	private static final String TAG = "MessageManager";


	/**
	 * 获取消息
	 */
	public static List<MessageCategory> getMessageCategory(){
		List<MessageCategory> messageCategoryList = new ArrayList<MessageCategory>();
		boolean isException = false;
		try{
			messageCategoryList = MessageCategoryDao.getInstance().queryAll(MessageCategory.class);
		}catch (SQLException exception) {
			AppLogger.logError(TAG, "A Exception occur when query message", exception);
			isException = true;
		}

		// Callers always get a non-null list. A query failure or a null result both yield a new
		// empty list.
		if(isException || messageCategoryList == null){
			return new ArrayList<>();
		} else{
			return messageCategoryList;
		}
	}

	public static List<Message> getMessages(){
		List<Message> messageList = new ArrayList<Message>();
		boolean isException = false;
		try{
			messageList = MessageDao.getInstance().queryAll(Message.class);
		}catch (SQLException exception) {
			AppLogger.logError(TAG, "A Exception occur when query message", exception);
			isException = true;
		}

		if(isException || messageList == null){
			return new ArrayList<>();
		} else{
			return messageList;
		}
	}

	/**
	 * 获取某种消息
	 */
	public static List<Message> getBizTypeMessages(String bizType){
		List<Message> messageList = new ArrayList<Message>();
		boolean isException = false;
		try{
			Map<String,Object> fields = new HashMap<String, Object>();
			fields.put("bizType", bizType);
			messageList = MessageDao.getInstance().queryByFields(fields, Message.class);
		}catch (SQLException exception) {
			AppLogger.logError(TAG, "A Exception occur when query message", exception);
			isException = true;
		}
		
		if(isException || messageList == null){
			return new ArrayList<>();
		} else{
			return messageList;
		}
	}
	/**
	 * 删除消息
	 */
	public static void deleteMessageCategory(){
		try {
			MessageCategoryDao.getInstance().runInTransaction(new Callable<Object>() {
				@Override
				public Object call() throws Exception {
					// recreateTable drops and rebuilds the whole category table, so every category
					// row goes, not a chosen one.
					MessageCategoryDao.getInstance().recreateTable(MessageCategory.class);
					return null;
				}
			});
		} catch (SQLException exception) {
			AppLogger.logError(TAG, "A Exception accur when deleteMessage(String messageId) by ormlite", exception);
		}
	}
	
	/**
	 * Replaces the whole category table with the given list: all stored categories are removed
	 * first, then each entry is inserted.
	 */
	public static boolean resetMessageCategory(final List<MessageCategory> messageCategory){
		try {
			final Boolean result = MessageCategoryDao.getInstance().runInTransaction(new Callable<Boolean>() {
				@Override
				public Boolean call() throws Exception {
					deleteMessageCategory();

					for(final MessageCategory category : messageCategory){
						// addMessageCategory logs and swallows its own SQLException, so one failed
						// insert still leaves the result true.
						addMessageCategory(category);
					}
					return true;
				}
			});
			return result;
		} catch (SQLException exception) {
			AppLogger.logError(TAG, "A Exception accur when resetCars by ormlite", exception);
		}
		return false;
	}
	
    /**
     * Synchronized so that one caller's delete-then-add for a bizType does not interleave with
     * another caller's.
     */
    public synchronized static boolean resetMessages(final List<Message> messages){
		try {
			final Boolean result = MessageDao.getInstance().runInTransaction(new Callable<Boolean>() {
				@Override
				public Boolean call() throws Exception {
					// An empty list changes nothing. Otherwise only the bizType of the first
					// message decides which stored messages are removed, so every entry in the
					// list is expected to share that bizType.
					if(messages.size() > 0){
						List<Message> oldMessages = getBizTypeMessages(messages.get(0).getMsgBizType());
						for(Message oldMessage:oldMessages){
							deleteMessage(oldMessage.getMsgId());
						}
						// addMessage logs and swallows its own SQLException and returns -1, so a
						// failed insert does not make this method return false.
						for(Message car : messages){
							addMessage(car);
						}
					}
					return true;
				}
			});
			return result;
		} catch (SQLException exception) {
			AppLogger.logError(TAG, "A Exception accur when resetCars by ormlite", exception);
		}
		return false;
	}
	
	public static void deleteMessage(final String messageId){
		try {
			MessageDao.getInstance().runInTransaction(new Callable<Object>() {
				@Override
				public Object call() throws Exception {
					Map<String,Object> fields = new HashMap<String, Object>();
					fields.put("msg_id", messageId);
					List<Message> message = MessageDao.getInstance().queryByFields(fields, Message.class);
					if(message != null){
						Message deletMessage = message.get(0);
						if(deletMessage!=null)
							MessageDao.getInstance().delete(deletMessage);
					}
					return null;
				}
			});
		} catch (SQLException exception) {
			AppLogger.logError(TAG, "A Exception accur when deleteMessage(String messageId) by ormlite", exception);
		}
	}

	public static void updateMessageCategory(final String categoryType,final int reallyReadSize){
		try {
			MessageCategoryDao.getInstance().runInTransaction(new Callable<Object>() {
				@Override
				public Object call() throws Exception {
					Map<String,Object> fields = new HashMap<String, Object>();
					fields.put("category_type", categoryType);
					List<MessageCategory> messageCategories = MessageCategoryDao.getInstance().queryByFields(fields, MessageCategory.class);
					if(messageCategories != null){
						MessageCategory category = messageCategories.get(0);
						category.setCategoryUnReadNumber(category.getCategoryUnReadNumber()-reallyReadSize);
						MessageCategoryDao.getInstance().update(category);
					}
					return null;
				}
			});
		} catch (SQLException exception) {
			AppLogger.logError(TAG, "A Exception accur when deleteMessage(String messageId) by ormlite", exception);
		}
	}

	public static int addMessageCategory(MessageCategory messageCategory){
		// -1 means the insert failed; otherwise this is the row count returned by create.
		int result = -1;
		try {
			result = MessageCategoryDao.getInstance().create(messageCategory);
		} catch (SQLException exception) {
			AppLogger.logError(TAG, "A Exception accur when addCar by ormlite", exception);
		}
		return result;
	}
	
	public static int addMessage(Message message){
		int result = -1;
		try {
			result = MessageDao.getInstance().create(message);
		} catch (SQLException exception) {
			AppLogger.logError(TAG, "A Exception accur when addCar by ormlite", exception);
		}
		return result;
	}
	
	public static boolean addMessages(List<Message> messages){
		boolean result = true;
		try {
			// Inserts run one by one outside a transaction. The first SQLException stops the loop,
			// and rows already created stay in the table.
			for(Message message : messages){
				MessageDao.getInstance().create(message);
			}
		} catch (SQLException exception) {
			result = false;
			AppLogger.logError(TAG, "A Exception accur when addCar by ormlite", exception);
		}
		return result;
	}
	
	public static boolean deleteAllMessage(){
		boolean result = true;
		try {
			MessageDao.getInstance().runInTransaction(new Callable<Object>() {
				@Override
				public Object call() throws Exception {
					// clearTable empties the rows but keeps the table, unlike the recreateTable
					// used for categories.
					MessageDao.getInstance().clearTable(Message.class);
					return null;
				}
			});
		} catch (SQLException exception) {
			result = false;
			AppLogger.logError(TAG, "A Exception accur when addCar by ormlite", exception);
		}
		return result;
	}

	/*****************
	 * 通知首页刷新sp
	 */
	public static void updateSPAfterReadAMsg(String msgType) {
		// "1" is the important counter and "2" the normal one. Any other value, null included,
		// changes nothing.
		if ("1".equals(msgType)) {
			int count = SPManager.getImportantUnreadCount() - 1;
			// The counter never goes below zero: a stored 0 stays 0 instead of becoming -1.
			SPManager.setImportantUnreadCount(count < 0 ? 0 : count);
		} else  if ("2".equals(msgType))  {
			int count = SPManager.getNormalUnreadCount() - 1;
			SPManager.setNormalUnreadCount(count < 0 ? 0 : count);
		}
	}

}
