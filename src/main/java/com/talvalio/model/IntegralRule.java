/*
 * Maps one points task rule to an ORMLite table whose column names come from the COLUMN_
 * constants. Every text field starts as an empty string. Several fields are read through
 * converting getters: the two sort fields come back as numbers, actionType as an ActionType value
 * and isComplete as a boolean. The isNeedJumpTo predicates route a rule to a screen by comparing
 * pointsCode with the TASK_ codes, so a rule whose code matches none of them gets false from all
 * of them.
 */
package com.talvalio.model;

import com.drarinor.applib.util.NumberUtil;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 积分规则
 */
@DatabaseTable(tableName = "IntegralRule")
public class IntegralRule {

    public static final String COLUMN_ID = "id";
    public static final String COLUMN_TASK_TYPE = "tas_type";
    public static final String COLUMN_TASK_TYPE_NAME = "task_type_name";
    public static final String COLUMN_TASK_TYPE_SORT = "task_type_sort";
    public static final String COLUMN_POINTS_SORT = "points_sort";
    public static final String COLUMN_POINTS_CODE = "points_code";
    public static final String COLUMN_POINTS_NAME = "points_name";
    public static final String COLUMN_POINTS_TIP = "points_tip";
    public static final String COLUMN_ACTION_TYPE = "action_type";
    public static final String COLUMN_ACTION_HTML = "action_html";
    public static final String COLUMN_IS_COMPLETE = "is_complete";

    /**
     * Known pointsCode values; the routing predicates below match them exactly and
     * case-sensitively.
     */
    public static final String TASK_SIGN = "taskSign";//签到
    public static final String TASK_ADD_CAR = "taskAddCar";//绑定爱车
    public static final String TASK_TRANSACT_VIOLATION = "taskTransactViolation";//办理违章
    public static final String TASK_DRIVING_LICENSE_QUERY_SCORE = "taskDrivingLicenseQueryScore";//查询驾驶证积分
    public static final String TASK_EDIT_CAR_MODEL = "taskEditCarModel";//修改汽车型号
    public static final String TASK_EDIT_CAR_REGISTER = "taskEditCarRegister";//修改汽车注册信息
    public static final String TASK_ME_NICK_NAME = "taskMeNickName";//修改昵称
    public static final String TASK_ME_UPLOAD_HEAD_IMAGE = "taskMeUploadHeadImage";//上传头像
    public static final String TASK_ME_SEX = "taskMeSex";//设置性别
    public static final String TASK_ME_AREA = "taskMeArea";//填写常在区域

    /**
     * Generated by the database on insert; it has no accessor and appears only in toString.
     */
    @DatabaseField(columnName = COLUMN_ID, generatedId = true)
    private int id;
    @DatabaseField(columnName = COLUMN_TASK_TYPE)
    private String taskType = "";//上级目录  用于规则  ex: "tas_type":"task_16"
    @DatabaseField(columnName = COLUMN_TASK_TYPE_NAME)
    private String taskTypeName = "";//上机目录   ex:任务名:每日
    /**
     * Both sort fields are kept as text in the table, while getTaskTypeSort and getPointsSort
     * return Integer through NumberUtil.toInt with 0 as its second argument, so each setter and
     * getter pair uses different types.
     */
    @DatabaseField(columnName = COLUMN_TASK_TYPE_SORT)
    private String taskTypeSort = "";//"task_type_sort":"0"
    @DatabaseField(columnName = COLUMN_POINTS_SORT)
    private String pointsSort = "";//"points_sort":"1"
    @DatabaseField(columnName = COLUMN_POINTS_CODE)
    private String pointsCode = "";//规则code  ex：taskSign
    @DatabaseField(columnName = COLUMN_POINTS_NAME)
    private String pointsName = "";//"points_name":"连续签到"
    @DatabaseField(columnName = COLUMN_POINTS_TIP)
    private String pointsTip = "";//积分提示
    /**
     * Raw keyword kept exactly as given; getActionType decodes it again on every call.
     */
    @DatabaseField(columnName = COLUMN_ACTION_TYPE)
    private String actionType = "";//点击后执行的类型  jumpWeb jumpLocal showTip
    @DatabaseField(columnName = COLUMN_ACTION_HTML)
    private String actionHtml = "";
    @DatabaseField(columnName = COLUMN_IS_COMPLETE)
    private String isComplete = "";


    public String getTaskType() {
        return taskType;
    }

    public void setTaskType(String taskType) {
        this.taskType = taskType;
    }

    public String getTaskTypeName() {
        return taskTypeName;
    }

    public void setTaskTypeName(String taskTypeName) {
        this.taskTypeName = taskTypeName;
    }

    public Integer getTaskTypeSort() {
        return NumberUtil.toInt(taskTypeSort, 0);
    }

    public void setTaskTypeSort(String taskTypeSort) {
        this.taskTypeSort = taskTypeSort;
    }

    public Integer getPointsSort() {
        return NumberUtil.toInt(pointsSort, 0);
    }

    public void setPointsSort(String pointsSort) {
        this.pointsSort = pointsSort;
    }

    public String getPointsCode() {
        return pointsCode;
    }

    public void setPointsCode(String pointsCode) {
        this.pointsCode = pointsCode;
    }

    public String getPointsName() {
        return pointsName;
    }

    public void setPointsName(String pointsName) {
        this.pointsName = pointsName;
    }

    /**
     * Matches the stored keyword exactly and case-sensitively: "jumpWeb" gives JUMP_WEB, while
     * "JumpWeb", "", null or any other text falls through to EMPTY. The literal is the receiver of
     * equals, so a null field never throws.
     */
    public ActionType getActionType() {
        ActionType result = ActionType.EMPTY;
        if ("jumpLocal".equals(actionType)) {
            result = ActionType.JUMP_LOCAL;
        } else if ("jumpWeb".equals(actionType)) {
            result = ActionType.JUMP_WEB;
        } else if ("showTip".equals(actionType)) {
            result = ActionType.SHOW_TIP;
        }
        return result;
    }

    /**
     * True when getActionType found no known keyword, for example when actionType is empty or
     * null.
     */
    public boolean isEmptyAction() {
        return getActionType() == ActionType.EMPTY;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public String getActionHtml() {
        return actionHtml;
    }

    public void setActionHtml(String actionHtml) {
        this.actionHtml = actionHtml;
    }

    public String getPointsTip() {
        return pointsTip;
    }

    public void setPointsTip(String pointsTip) {
        this.pointsTip = pointsTip;
    }

    /**
     * Each predicate calls equals on a constant, so a null pointsCode just gives false. Their code
     * sets do not overlap, so at most one isNeedJumpTo predicate is true for a rule: "taskMeSex"
     * makes this one true and the other four false.
     */
    public boolean isNeedJumpToPersionInfo() {
        return TASK_ME_SEX.equals(pointsCode) ||
                TASK_ME_NICK_NAME.equals(pointsCode) ||
                TASK_ME_AREA.equals(pointsCode) ||
                TASK_ME_UPLOAD_HEAD_IMAGE.equals(pointsCode);
    }

    public boolean isNeedJumpToAddCarActivity() {
        return TASK_ADD_CAR.equals(pointsCode);
    }

    public boolean isNeedJumpToEditCarActivity() {
        return TASK_EDIT_CAR_MODEL.equals(pointsCode) ||
                TASK_EDIT_CAR_REGISTER.equals(pointsCode);
    }

    public boolean isNeedJumpToCBWZ() {
        return TASK_TRANSACT_VIOLATION.equals(pointsCode);
    }

    public boolean isNeedJumpToJiaShiZhengListActivity() {
        return TASK_DRIVING_LICENSE_QUERY_SCORE.equals(pointsCode);
    }

    /**
     * Returns the raw stored text; isComplete() gives the boolean reading.
     */
    public String getIsComplete() {
        return isComplete;
    }

    public void setIsComplete(String isComplete) {
        this.isComplete = isComplete;
    }

    /**
     * True only for the exact text "true"; "TRUE", "1", empty or null all read as not complete.
     */
    public boolean isComplete() {
        return "true".equals(isComplete);
    }

    /**
     * Prints the raw stored text, such as the unparsed sort strings and action keyword, not the
     * converted getter values.
     */
    @Override
    public String toString() {
        return "IntegralRule{" +
                "id=" + id +
                ", taskType='" + taskType + '\'' +
                ", taskTypeName='" + taskTypeName + '\'' +
                ", taskTypeSort='" + taskTypeSort + '\'' +
                ", pointsSort='" + pointsSort + '\'' +
                ", pointsCode='" + pointsCode + '\'' +
                ", pointsName='" + pointsName + '\'' +
                ", pointsTip='" + pointsTip + '\'' +
                ", actionType='" + actionType + '\'' +
                ", actionHtml='" + actionHtml + '\'' +
                '}';
    }

    /**
     * Action categories decoded from the actionType text; EMPTY covers any unrecognized value.
     */
    public enum ActionType {
        JUMP_LOCAL,   /*调用本地方法*/
        JUMP_WEB, /*跳转页面*/
        SHOW_TIP, /*显示提示*/
        EMPTY; /*空*/
    }

}
