/*
 * Groups violation logic for cars. Local reads and writes go through ViolationManager2, and
 * network loads go through ViolationNetManager, with ViolationLoadHandler delivering the reply.
 * The remaining methods are helpers over Violation objects: totals, status text, and order and
 * license checks. loadViolationsFromNet reads the car's last update time from local storage before
 * sending the request, so what a load asks for depends on what was saved earlier. Managers are
 * created anew for each call, and the class keeps no state.
 */
package com.drarinor.chinapost.biz.car;

import android.text.TextUtils;

import com.drarinor.applib.util.AppInfoUtils;
import com.drarinor.applib.util.AppLogger;
import com.drarinor.applib.util.NumberUtil;
import com.drarinor.chinapost.AppResources.StringRes2;
import com.drarinor.chinapost.bean.Car;
import com.drarinor.chinapost.bean.Violation;
import com.drarinor.chinapost.bean.ViolationStatus.Type;
import com.drarinor.chinapost.bean.ViolationUpdateInfo;
import com.drarinor.chinapost.biz.dao2.ViolationManager2;
import com.drarinor.chinapost.biz.net.netManager.ViolationNetManager;

import java.util.List;

public class ViolationBusiness {

	/**
	 * Non-static inner class, so it is created through a ViolationBusiness instance. summarize
	 * stores score and fine as decimal strings and the two counts as ints.
	 */
	public class ViolationSummary {
		private String times;
		private String score;
		private String fine;//罚款
		/**
		 * summarize puts here the number of violations waiting or being handled, not every
		 * violation.
		 */
		private int totalItems;//所有违章总数
		private int canHandleItems;//可处理违章的总数
		public String getTimes() {
			return times;
		}
		public void setTimes(String times) {
			this.times = times;
		}
		public String getScore() {
			return score;
		}
		public void setScore(String score) {
			this.score = score;
		}
		public String getFine() {
			return fine;
		}
		public void setFine(String fine) {
			this.fine = fine;
		}
		public int getTotalItems() {
			return totalItems;
		}
		public void setTotalItems(int totalItems) {
			this.totalItems = totalItems;
		}
		public int getCanHandleItems() {
			return canHandleItems;
		}
		public void setCanHandleItems(int canHandleItem) {
			this.canHandleItems = canHandleItem;
		}
		
		@Override
		public String toString() {
			return "ViolationInfo{" +
					"times='" + times + '\'' +
					", score='" + score + '\'' +
					", fine='" + fine + '\'' +
					", totalItems=" + totalItems +
					", canHandleItem=" + canHandleItems +
					'}';
		}
	}

	/**
	 * 统计违章
	 * @param violations
	 * @return
	 */
	public ViolationSummary summarize(List<Violation> violations) {
		ViolationSummary result = new ViolationSummary();
		
		int times = 0;
		int score = 0;
		int fine = 0;
		int canHandle = 0;
		// A null list throws NullPointerException at the for-each.
		for (Violation violation : violations) {
			// Only WAIT_HANDLE and HANDLING violations add to the count, points and fine. A degree
			// or fine that is not a number counts as 0. Example: a waiting violation with degree
			// "3" and fine "200" plus a handled one with degree "6" give totalItems 1, score "3"
			// and fine "200".
			if (Type.WAIT_HANDLE.equals(violation.getViolationStatus()) || Type.HANDLING.equals(violation.getViolationStatus())) {
				//待处理和正处理中的违章才需要计算出次数、扣分、罚款
				times++;
				score += NumberUtil.toInt(violation.getDegree(), 0);
				fine += NumberUtil.toInt(violation.getFine(), 0);
			}
			
			//待处理并且可以处理的违章
			if (Type.WAIT_HANDLE.equals(violation.getViolationStatus()) && violation.isCanProcess()) {
				canHandle++;
			}
		}
		
		result.setCanHandleItems(canHandle);
		
		result.setFine("" + fine);
		result.setTotalItems(times);
		result.setScore("" + score);
		
		return result;
	}

	public ViolationBusiness() {

	}

	/**
	 * 获取所有的违章数据
	 * @return
	 */
	public List<Violation> loadAllViolations() {
		ViolationManager2 mgr = new ViolationManager2();

		return mgr.getAllViolations();
	}

	/**
	 * 获取对应车辆的违章信息更新时间
	 * @param car
	 * @return
	 */
	public ViolationUpdateInfo getUpdateInfo(Car car) {
		ViolationManager2 manager = new ViolationManager2();
		return manager.getUpdateInfo(car);
	}
	
	

    // -------------------------------大的分割线----------------------------------//
    
    public interface ViolationCallback {
        void onTokenExpired();
        void onViolationsLoaded(List<Violation> violations, String msg, boolean isSuccess);
    }
    
    
    /**
     * 从网络加载离线时间段新增加的违章信息
     * @param car
     * @param callback
     */
    public void loadViolationsFromNet(Car car, boolean isRefresh, ViolationCallback callback) {
		//获取从上次更新之后开始的时间
    	ViolationManager2 mgr = new ViolationManager2();	
		// The time read here is also handed to ViolationLoadHandler, which passes it to
		// syncViolations when the reply arrives.
		String lastUpdateTime = mgr.getLastUpdateTime(car);
    	
    	ViolationLoadHandler handler = new ViolationLoadHandler(this, car, lastUpdateTime, callback);
    	ViolationNetManager service = new ViolationNetManager();
    	service.queryCarViolations(car, lastUpdateTime, isRefresh, handler);
    }
    
    /**
     * 批量保存多个违章信息
     * @param list
     */
    public void saveViolations(List<Violation> list) {
		ViolationManager2 mgr = new ViolationManager2();	
		mgr.saveViolations(list);
    }
    
    /**
     * 批量更新同一辆车的多个违章信息
     * @param car
     * @param list
     */
    public void saveCarViolations(Car car, List<Violation> list) {
		ViolationManager2 mgr = new ViolationManager2();	
    	// Stored per car id through replaceViolationsForCar, so car must have its id set.
    	mgr.replaceViolationsForCar(list, car.getCarId());
    }
    

	/**
	 * 获取此车辆的所有违章（不论处理与否）
	 * @param carId
	 * @return
	 */
	public List<Violation> getViolationsByCarId(String carId) {
		List<Violation> result = new ViolationManager2().getViolationsByCar(carId);
		return result;
	}

	/**
	 * 判断违章的订单不为空
	 * @param v
	 * @return
	 */
	public boolean hasOrder(Violation v) {
		// Waiting violations always give false. Handling or handled ones need a non-empty order id
		// to count.
		return (Type.HANDLING.equals(v.getViolationStatus()) || Type.HAS_HANGDLED.equals(v.getViolationStatus())) && !TextUtils.isEmpty(v.getOrderId());
	}

	/** 违章状态的格式化文字，包括待处理、正处理中、已处理等*/
	public String getStatusText(Violation v) {
		String statusText = "";

		Type status = v.getViolationStatus();

		// A switch on a null status throws NullPointerException. A status other than the three
		// listed leaves the empty string.
		switch (status) {
		case WAIT_HANDLE:
			// Waiting violations get one of two texts, chosen by isCanProcess.
			if (v.isCanProcess()) {
				statusText = AppInfoUtils.getString(StringRes2.epo_activity_violations_can_handle);
			} else {
				statusText = AppInfoUtils.getString(StringRes2.epo_activity_violation_wait_handle);
			}
			break;
		case HANDLING:
			statusText = AppInfoUtils.getString(StringRes2.epo_activity_violation_handling);
			break;
		case HAS_HANGDLED:
			statusText = AppInfoUtils.getString(StringRes2.epo_activity_violation_has_handled);
			break;
		}

		return statusText;
	}

	/**
	 * 是否需要检查驾驶证
	 * @param violations
	 * @return
	 */
	public boolean needsDrivingLicenseCheck(List<Violation> violations) {
		// A null list gives false. Any single violation that needs the license makes the result
		// true at once.
		if(violations != null) {
			for (Violation violation : violations) {
				if(violation.isNeedJiaShiZheng()) {
					return true;
				}
			}

		}
		
		return false;
	}
	
	/**
	 * 司机真实扣分总和
	 * @param violations
	 * @return
	 */
	public int sumRealDegree(List<Violation> violations){
		int total = 0;
		// A realDegree that is not a number counts as 0. Any exception is logged and the total
		// reached so far is returned, so a null list yields 0 instead of throwing.
		try {
			for (Violation violation : violations) {
				total += NumberUtil.toInt(violation.getRealDegree(), 0);
			}
		} catch (NumberFormatException e) {
			AppLogger.logError("", "An error occor when calculate total degree because of the getRealDegree data is no Integer", e);;
		} catch (Exception e) {
			AppLogger.logThrowable("", e);
		}
		return total;
	}
	

	/**
	 * 保存修改之后的Violation对象
	 * @param violation
	 * @return
	 */
	public boolean saveViolation(Violation violation) {
		boolean result = new ViolationManager2().saveViolation(violation);
		
		return result;
	}

	/**
	 * 获取违章信息
	 * @param violationId
	 * @return
	 */
	public Violation getViolationById(String violationId) {
		
		Violation result = new ViolationManager2().getViolationById(violationId);
		return result;
	}
}
